package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: told when an ad has loaded and when it was closed.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
