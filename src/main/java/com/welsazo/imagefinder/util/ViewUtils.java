package com.welsazo.imagefinder.util;

import android.view.View;

/**
 * Shows and hides views: show and hide take the view in and out of the layout, conceal keeps its
 * place, reveal and showAnimated fade it in.
 */
public class ViewUtils {
    public static void show(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public static void hide(View view) {
        view.setVisibility(View.GONE);
    }

    public static void conceal(View view) {
        view.setVisibility(View.INVISIBLE);
    }

    /**
     * endAction, when given, runs once the view is fully shown.
     */
    public static void reveal(View view, Runnable endAction) {
        view.setAlpha(0f);
        show(view);
        view.animate().alpha(1f).withEndAction(endAction);
    }

    public static void showAnimated(View view) {
        reveal(view, null);
    }
}
