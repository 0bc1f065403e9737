package com.welsazo.imagefinder.core;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Shows the full-screen ad and loads the banners.
 */
public class ActionUtils {
    private static InterstitialAd interstitialAd;

    public static void init(Context context) {
        interstitialAd = new InterstitialAd(context);
    }

    public static void showAd() {
        showAdThen(null);
    }

    /**
     * Shows the full-screen ad and runs action, when there is one, once the ad is closed.
     */
    public static void showAdThen(final Runnable action) {
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                if (action != null) {
                    action.run();
                }
            }
        });
        interstitialAd.show();
    }

    public static void loadBanner(AdView adView, final Runnable onLoaded) {
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                onLoaded.run();
            }
        });
        adView.loadAd(new AdRequest.Builder().build());
    }
}
