package butterknife;

/**
 * Stand-in for ButterKnife's Optional: marks a binding whose view may be missing.
 */
public @interface Optional {
}
