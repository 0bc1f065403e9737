/*
 * Checks what the activity shows on start: the camera screen comes first, and either the live
 * preview is attached or the camera permission is asked. It also checks that a pause and resume
 * refreshes the purchases and logs a tracking entry.
 */
package com.welsazo.imagefinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.welsazo.imagefinder.util.AdsManager;
import com.welsazo.imagefinder.view.CameraFragment;
import com.welsazo.imagefinder.view.CameraPreview;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

public class MainActivityTest extends AppTestBase {
    /**
     * Also the README's start command: -Dgrant=android.permission.CAMERA starts it with the camera
     * permission granted.
     */
    @Test
    public void startsOnTheCameraScreen() {
        // The property holds comma-separated permission names, so several can be granted in one
        // launch.
        String grant = System.getProperty("grant", "");
        launch(grant.split(","));
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // The printout shows the first screen's view tree and the request made; asked is null when
        // nothing was requested, hence the none branch.
        System.out.println("First screen:\n" + describe(view(R.id.content_layout), "  ")
                + "Permission asked: " + (asked == null ? "none" : asked.requestCode + " " + String.join(",", asked.requestedPermissions)));
        assertTrue(activity.getVisibleFragment() instanceof CameraFragment);
        ViewGroup preview = view(R.id.camera_preview_layout);
        // Without the camera grant, this branch needs a request to have been made: the camera one,
        // code 15000, with the preview left empty.
        if (grant.contains(CAMERA)) {
            assertTrue(preview.getChildAt(0) instanceof CameraPreview);
        } else {
            assertEquals(15000, asked.requestCode);
            assertEquals(0, preview.getChildCount());
        }
    }

    @Test
    public void resumingTracksItAndRefreshesThePurchases() {
        launch();
        // Switched back off in finally so later tests start unpaid.
        BillingClient.setTestPurchase("disable_ads", true);
        try {
            controller.pause().resume();
            assertTrue(AdsManager.getInstance().isPurchased("disable_ads"));
            // The count covers the whole test, launch included, not only this resume.
            assertEquals(2, ShadowLog.getLogsForTag("AnalyticsTracker").size());
        } finally {
            BillingClient.setTestPurchase("disable_ads", false);
        }
    }
}
