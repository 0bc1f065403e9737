/*
 * Builds and shows AlertDialogs from string resources; show is the short form that passes no
 * title, lets back or an outside tap dismiss the dialog, and gives the no button no action.
 */
package com.welsazo.imagefinder.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * Shows yes / no questions.
 */
public class DialogHelper {
    /**
     * Asks question with the yes and no labels; yes runs action.
     */
    public static void show(int question, int yes, int no, Activity activity, Runnable action) {
        showConfirmation(null, question, yes, no, true, activity, action, null);
    }

    /**
     * title is plain text and may be null; the message and both button labels are string resource
     * ids.
     */
    public static void showConfirmation(String title, int message, int positive, int negative, boolean cancelable,
                                        Activity activity, Runnable onPositive, Runnable onNegative) {
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(positive, run(onPositive))
                .setNegativeButton(negative, run(onNegative))
                .show();
    }

    /**
     * A null action gives a null listener, so that button only closes the dialog.
     */
    private static DialogInterface.OnClickListener run(final Runnable action) {
        return action == null ? null : new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                action.run();
            }
        };
    }
}
