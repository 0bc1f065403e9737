/*
 * Follows a chosen picture through its upload to the results screen, then covers that screen's
 * tabs and the back key. Tests pick an image, tap use_this_picture, and wait for the tab fragment;
 * its arguments carry the local image URI and the uploaded URL. A picture that was already
 * uploaded is reused, and a newly chosen one is uploaded again. pressBack sends a full key press,
 * down then up, so the activity's back handling runs as it would on a device.
 */
package com.welsazo.imagefinder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import com.welsazo.imagefinder.AppTestBase;
import com.welsazo.imagefinder.R;

import java.io.InputStream;
import java.net.URL;

import org.junit.Test;

public class ResultsScreenTest extends AppTestBase {
    @Test
    public void usesThePictureOnceAndShowsTheResults() throws Exception {
        launch(CAMERA, STORAGE);
        pick(imageFile("use.jpg", 600, 400), Activity.RESULT_OK);
        tap(R.id.use_this_picture);
        // The progress bar shows while the upload runs and is hidden once the results open.
        assertEquals(View.VISIBLE, view(R.id.progress_bar).getVisibility());
        waitFor(() -> activity.getVisibleFragment() instanceof TabBarFragment);
        assertEquals(View.GONE, view(R.id.progress_bar).getVisibility());
        String imageUrl = activity.getVisibleFragment().getArguments().getString("UPLOADED_IMAGE_URL");
        try (InputStream in = new URL(imageUrl).openStream()) { // the image host serves the upload
            Bitmap uploaded = BitmapFactory.decodeStream(in);
            // A 600x400 picture comes back as 300x200, each side halved, so the 3:2 shape is kept.
            assertEquals(300, uploaded.getWidth());
            assertEquals(200, uploaded.getHeight());
        }

        tap(R.id.back_button);
        assertTrue(activity.getVisibleFragment() instanceof CameraFragment);
        // Using the same picture again opens the results straight away with the same URL.
        tap(R.id.use_this_picture);
        assertTrue(activity.getVisibleFragment() instanceof TabBarFragment); // no second upload
        assertEquals(imageUrl, activity.getVisibleFragment().getArguments().getString("UPLOADED_IMAGE_URL"));
    }

    @Test
    public void aPictureChosenDuringAnUploadGetsItsOwnUpload() throws Exception {
        launch(CAMERA, STORAGE);
        Uri first = imageFile("first.jpg", 60, 40);
        pick(first, Activity.RESULT_OK);
        view(R.id.use_this_picture).performClick(); // the upload's answer waits for the main looper
        // These are plain clicks with no idle in between, so the second pick arrives while the
        // first upload's answer is still queued; the results must still show the first picture.
        view(R.id.gallery_button).performClick();
        shadowOf(activity).receiveResult(nextStarted(), Activity.RESULT_OK, new Intent().setData(imageFile("second.jpg", 40, 60)));
        waitFor(() -> activity.getVisibleFragment() instanceof TabBarFragment);
        assertEquals(first.toString(), activity.getVisibleFragment().getArguments().getString("IMAGE_URI"));
        String firstUrl = activity.getVisibleFragment().getArguments().getString("UPLOADED_IMAGE_URL");

        // Going back and using the picture again must upload the second picture, which gives a
        // different URL.
        tap(R.id.back_button);
        tap(R.id.use_this_picture);
        waitFor(() -> activity.getVisibleFragment() instanceof TabBarFragment);
        assertNotEquals(firstUrl, activity.getVisibleFragment().getArguments().getString("UPLOADED_IMAGE_URL"));
    }

    @Test
    public void withoutAPictureSaysSo() {
        launch(CAMERA, STORAGE);
        // With no picture chosen, nothing is uploaded and the toast says so.
        tap(R.id.use_this_picture);
        assertEquals("Image URI is null", toast());
    }

    @Test
    public void aFailedUploadShowsItsErrorAndStays() throws Exception {
        launch(CAMERA, STORAGE);
        pick(imageFile("use.jpg", 60, 40), Activity.RESULT_OK);
        // The backend is stopped after the pick, so only the upload fails. The progress bar hides
        // again, the error toast shows, and the camera screen stays.
        backend.stop(0);
        try {
            tap(R.id.use_this_picture);
            waitFor(() -> view(R.id.progress_bar).getVisibility() == View.GONE);
            assertTrue(toast(), toast().contains("Failed to connect"));
            assertTrue(activity.getVisibleFragment() instanceof CameraFragment);
        } finally {
            startBackend();
        }
    }

    @Test
    public void tabsSwitchPagesAndMoreOpensTheMenu() throws Exception {
        TabBarFragment results = openResults();
        assertNotNull(results.navBarBackgroundIv.getDrawable());
        // Three tabs. The loop runs from the last tab to the first, so each click moves away from
        // a page that was visible.
        assertEquals(3, results.tabLayout.getChildCount());
        String[] titles = {"Google", "Yandex", "More apps"};
        Class<?>[] pages = {PhotoDetailsWebFragment.class, PhotoDetailsWebFragment.class, PhotoDetailsOtherFragment.class};
        for (int tab = 2; tab >= 0; tab--) {
            results.tabLayout.getChildAt(tab).performClick();
            idle();
            assertEquals(titles[tab], ((android.widget.TextView) results.tabLayout.getChildAt(tab)).getText().toString());
            android.app.Fragment page = results.getChildFragmentManager().getFragments().get(tab);
            assertTrue(pages[tab].isInstance(page));
            assertTrue(page.isVisible());
            // (tab + 1) % 3 wraps around: for tab 2 it checks tab 0, which is not selected yet,
            // and for tab 1 it checks tab 2, which was just left.
            assertFalse(results.getChildFragmentManager().getFragments().get((tab + 1) % 3).isVisible());
        }
        tap(R.id.more_button);
        assertTrue(activity.getVisibleFragment() instanceof MoreFragment);
    }

    private void pressBack() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // idle lets any fragment change queued by the back handling complete before the caller
        // asserts.
        idle();
    }

    @Test
    public void backKeyGoesBackInTheTabThenToTheScreenBelow() throws Exception {
        TabBarFragment results = openResults();
        // Back first closes the menu that sits over the results.
        tap(R.id.more_button);
        pressBack();
        assertTrue(activity.getVisibleFragment() instanceof TabBarFragment);
        WebView google = ((PhotoDetailsWebFragment) results.getChildFragmentManager().getFragments().get(0)).webView;
        // Two history entries give the shadow web view a page to go back to.
        shadowOf(google).pushEntryToHistory("https://example.com/first");
        shadowOf(google).pushEntryToHistory("https://example.com/next");
        pressBack(); // the current tab goes back one page first
        assertEquals(1, shadowOf(google).getGoBackInvocations());
        assertTrue(activity.getVisibleFragment() instanceof TabBarFragment);
        // The next back leaves the results for the camera screen, and back on the camera screen
        // finishes the activity.
        pressBack();
        assertTrue(activity.getVisibleFragment() instanceof CameraFragment);
        assertFalse(activity.isFinishing());
        pressBack();
        assertTrue(activity.isFinishing());
    }
}
