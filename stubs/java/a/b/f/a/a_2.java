package a.b.f.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's ContextCompat under its shrunk name: c() is getDrawable.
 */
public final class a_2 {
    public static Drawable c(Context context, int id) {
        return context.getDrawable(id);
    }
}
