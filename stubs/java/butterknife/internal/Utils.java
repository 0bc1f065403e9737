package butterknife.internal;

import android.view.View;

/**
 * Stand-in for ButterKnife's view lookups: findRequiredView, b() finds a view as a type, a() casts
 * a found view.
 */
public final class Utils {
    public static View findRequiredView(View source, int id, String who) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return view;
    }

    public static <T> T b(View source, int id, String who, Class<T> type) {
        return a(findRequiredView(source, id, who), id, who, type);
    }

    public static <T> T a(View view, int id, String who, Class<T> type) {
        if (!type.isInstance(view)) {
            throw new IllegalStateException("View with ID " + id + " for " + who + " is not a " + type.getName() + ".");
        }
        return type.cast(view);
    }
}
