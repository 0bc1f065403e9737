package butterknife.a;

import android.view.View;

import butterknife.internal.Utils;

/**
 * Stand-in for ButterKnife's Utils under its shrunk name: a() is findRequiredView, b() finds a
 * view as a type.
 */
public final class b_2 {
    public static View a(View source, int id, String who) {
        return Utils.findRequiredView(source, id, who);
    }

    public static <T> T b(View source, int id, String who, Class<T> type) {
        return Utils.b(source, id, who, type);
    }
}
