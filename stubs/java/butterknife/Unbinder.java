package butterknife;

/**
 * Stand-in for ButterKnife's Unbinder: the type of a generated view binding.
 */
public interface Unbinder {
}
