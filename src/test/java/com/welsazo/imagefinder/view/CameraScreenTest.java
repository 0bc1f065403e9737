/*
 * Exercises the camera screen: permission requests, taking a photo, picking from the gallery,
 * cropping, surviving recreation, and the banner ad. The helpers use the activity and controller
 * held by the base class. crop runs the crop activity on the exact request the app started and
 * hands its result back. assertPreviewShown checks the view states of picture-taken mode. Tests
 * that stop the backend start it again in finally so later tests can still reach it.
 */
package com.welsazo.imagefinder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;

import com.android.billingclient.api.BillingClient;
import com.welsazo.imagefinder.AppTestBase;
import com.welsazo.imagefinder.R;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class CameraScreenTest extends AppTestBase {
    /**
     * The cast only holds while the camera fragment is the visible one.
     */
    private CameraFragment fragment() {
        return (CameraFragment) activity.getVisibleFragment();
    }

    /**
     * The stream is closed after decoding; BitmapFactory returns null if the bytes are not an
     * image.
     */
    private static Bitmap decode(File file) throws Exception {
        try (FileInputStream in = new FileInputStream(file)) {
            return BitmapFactory.decodeStream(in);
        }
    }

    /**
     * Picture-taken mode: the image is shown, the live preview leaves the layout, the capture
     * button is hidden but keeps its space, and the after-picture buttons appear.
     */
    private void assertPreviewShown() {
        assertEquals(View.VISIBLE, view(R.id.image_preview_iv).getVisibility());
        assertEquals(View.GONE, view(R.id.camera_preview_layout).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.button_capture).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.picture_taken_buttons_layout).getVisibility());
    }

    /** Crops through the crop stand-in, as the device would run it, and answers its result. */
    private Uri crop() {
        tap(R.id.crop);
        Intent request = nextStarted();
        // The crop activity is built from the request the app started, and its result is delivered
        // back as onActivityResult would get it; idle lets the app process it before the output
        // URI is read.
        Activity cropScreen = Robolectric.buildActivity(UCropActivity.class, request).setup().get();
        shadowOf(activity).receiveResult(request, shadowOf(cropScreen).getResultCode(), shadowOf(cropScreen).getResultIntent());
        idle();
        return UCrop.getOutput(shadowOf(cropScreen).getResultIntent());
    }

    @Test
    public void cameraGrantOpensTheCameraThenStorageIsAsked() {
        launch();
        // Granting the camera request (15000) attaches the preview, and storage is then asked with
        // code 15003.
        grantAndAnswer(15000, CAMERA);
        assertTrue(((ViewGroup) view(R.id.camera_preview_layout)).getChildAt(0) instanceof CameraPreview);
        assertEquals(15003, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    private void grantAndAnswer(int requestCode, String permission) {
        // The shadow grant is set first, then the result callback is called by hand, with 0 being
        // PackageManager.PERMISSION_GRANTED.
        shadowOf(activity.getApplication()).grantPermissions(permission);
        activity.onRequestPermissionsResult(requestCode, new String[] {permission}, new int[] {0});
        idle();
    }

    @Test
    public void takesAPhotoTurnedForTheCameraAndShowsIt() throws Exception {
        launch(CAMERA, STORAGE);
        // getmCamera gives the camera the preview opened. Autofocus is marked as supported so a
        // capture goes through the autofocus callback, which the test fires itself.
        Camera camera = ((CameraPreview) ((ViewGroup) view(R.id.camera_preview_layout)).getChildAt(0)).getmCamera();
        Camera.Parameters parameters = camera.getParameters();
        shadowOf(parameters).setSupportedFocusModes(Camera.Parameters.FOCUS_MODE_AUTO);
        camera.setParameters(parameters);

        // The first capture gets no picture data; it ends in one toast and leaves an empty file
        // behind.
        tap(R.id.button_capture);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        waitFor(() -> ShadowToast.shownToastCount() == 1); // Robolectric's camera hands over no bytes
        tap(R.id.button_capture);
        shadowOf(camera).invokeAutoFocusCallback(true, camera);
        // A 40x20 JPEG is passed straight to the fragment's callback after the second autofocus.
        fragment().pictureCallback.onPictureTaken(jpeg(40, 20), camera); // the device's JPEG
        waitFor(() -> view(R.id.image_preview_iv).getVisibility() == View.VISIBLE);

        assertEquals(1, ShadowToast.shownToastCount()); // the second tap did not take a picture
        assertPreviewShown();
        File folder = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "Image Finder");
        File[] photos = folder.listFiles(file -> file.length() > 0); // the empty capture leaves an empty file
        assertEquals(1, photos.length);
        // Turned by 90 degrees, the 40 by 20 capture is stored as 20 wide by 40 high.
        Bitmap photo = decode(photos[0]);
        assertEquals(20, photo.getWidth()); // camera 0 is at 90 degrees to the display
        assertEquals(40, photo.getHeight());
        controller.pause().stop().destroy(); // leaving the screen deletes the photo
        assertFalse(photos[0].exists());
    }

    @Test
    public void aPhotoNeedsStoragePermission() {
        // With only the camera granted, a capture asks for storage with the same code that follows
        // the camera grant.
        launch(CAMERA);
        tap(R.id.button_capture);
        assertEquals(15003, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void picksFromTheGalleryAfterTheStorageGrantAndTakesAnother() throws Exception {
        launch(CAMERA);
        // The gallery button asks for storage with its own code, 15002, and the picker starts only
        // after the grant.
        tap(R.id.gallery_button);
        assertEquals(15002, shadowOf(activity).getLastRequestedPermission().requestCode);
        grantAndAnswer(15002, STORAGE);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(imageFile("picked.jpg", 40, 20)));
        idle();
        assertPreviewShown();

        // Taking another picture reverses each of the four visibilities that assertPreviewShown
        // checks.
        tap(R.id.take_another_picture);
        assertEquals(View.VISIBLE, view(R.id.button_capture).getVisibility());
        assertEquals(View.INVISIBLE, view(R.id.picture_taken_buttons_layout).getVisibility());
        assertEquals(View.GONE, view(R.id.image_preview_iv).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.camera_preview_layout).getVisibility());
    }

    @Test
    public void cropsThePickedImageKeptOverACancelledPick() throws Exception {
        launch(CAMERA, STORAGE);
        Uri picked = imageFile("picked.jpg", 40, 20);
        // The cancelled second pick must keep the first image, so the crop works on the 40x20
        // picture, as the width check shows.
        pick(picked, Activity.RESULT_OK);
        pick(imageFile("other.jpg", 10, 10), Activity.RESULT_CANCELED);
        Uri cropped = crop();
        assertEquals(40, decode(new File(cropped.getPath())).getWidth()); // the picked image
        assertPreviewShown();
        Thread.sleep(1000); // file names have one-second resolution
        Uri croppedAgain = crop();
        // Each crop gets a new file and the one it replaces is deleted; destroying the screen
        // deletes the last crop, while the picked source file is kept.
        assertNotEquals(cropped, croppedAgain);
        assertFalse(new File(cropped.getPath()).exists()); // replaced crops are deleted
        controller.pause().stop().destroy();
        assertFalse(new File(croppedAgain.getPath()).exists());
        assertTrue(new File(picked.getPath()).exists());
    }

    @Test
    public void aRecreatedScreenKeepsOneCameraScreenThatStillGetsResults() throws Exception {
        launch(CAMERA, STORAGE);
        // Recreation gives the controller a new activity, so the field is refreshed. There must be
        // only one fragment afterwards, and that fragment must still receive a pick result.
        controller.recreate();
        activity = controller.get();
        idle();
        assertEquals(1, activity.getFragmentManager().getFragments().size());
        pick(imageFile("picked.jpg", 40, 20), Activity.RESULT_OK);
        assertPreviewShown();
    }

    @Test
    public void bannerShowsPerConfigAndHidesWhenAdsAreDisabled() throws Exception {
        launch();
        // The banner depends on the config fetched from the backend, so the test waits for it; one
        // ad view is attached.
        waitFor(() -> view(R.id.ad_view).getVisibility() == View.VISIBLE);
        assertEquals(1, ((ViewGroup) view(R.id.ad_view)).getChildCount());
        BillingClient.setTestPurchase("disable_ads", true);
        try {
            controller.pause().resume(); // refreshes the purchases
            waitFor(() -> view(R.id.ad_view).getVisibility() == View.GONE);
        } finally {
            BillingClient.setTestPurchase("disable_ads", false);
        }
    }

    @Test
    public void aFailedConfigFetchShowsItsError() throws Exception {
        // Stopping the backend makes the config fetch fail, so the error toast must name the
        // connection failure and the banner stays hidden.
        backend.stop(0);
        try {
            launch();
            waitFor(() -> toast() != null);
            assertTrue(toast(), toast().contains("Failed to connect"));
            assertEquals(View.GONE, view(R.id.ad_view).getVisibility());
        } finally {
            startBackend();
        }
    }
}
