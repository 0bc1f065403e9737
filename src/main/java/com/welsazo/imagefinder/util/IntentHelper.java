package com.welsazo.imagefinder.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welsazo.imagefinder.R;

/**
 * Starts the intents for sharing the app, rating it, mailing the developer and opening a page.
 */
public class IntentHelper {
    public static final String STORE_URL = "https://play.google.com/store/apps/details?id=";

    public static void openUrl(Activity activity, String url) {
        ShareHelper.openLink(activity, url);
    }

    /**
     * Opens the app's page in the store app, or in the browser without it.
     */
    public static void rateApp(Activity activity) {
        if (!ShareHelper.openUri(activity, "market://details?id=" + activity.getPackageName(), false)) {
            ShareHelper.openLink(activity, STORE_URL + activity.getPackageName());
        }
    }

    public static void shareApp(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_SEND)
                .setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.app_name) + " " + STORE_URL + activity.getPackageName());
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.tell_friend_about_app)));
    }

    public static void contactDeveloper(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"))
                .putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name)));
    }
}
