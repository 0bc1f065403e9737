package com.welsazo.imagefinder.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.welsazo.imagefinder.R;

/**
 * Opens links and app pages in the app that handles them.
 */
public class ShareHelper {
    /**
     * Returns false, with a toast when showError is set, when no installed app handles uri.
     */
    public static boolean openUri(Activity activity, String uri, boolean showError) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (showError) {
                ToastUtils.show(activity, activity.getString(R.string.no_app_for_link));
            }
            return false;
        }
        activity.startActivity(intent);
        return true;
    }

    public static void openLink(Activity activity, String url) {
        openUri(activity, url, true);
    }

    /**
     * Opens the profile in the Instagram app, or on the web without it.
     */
    public static void openInstagram(Activity activity, String username) {
        if (!openUri(activity, "instagram://user?username=" + username, false)) {
            openLink(activity, "https://www.instagram.com/" + username);
        }
    }
}
