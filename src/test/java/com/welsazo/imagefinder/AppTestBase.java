/*
 * Base for Robolectric tests of the app: each test's @Before starts the local backend server on
 * port 8085 unless one already runs, and registers camera 0 and a browser. Tests then call launch
 * with the permissions they need. Helpers drive the app like a user (pick, tap, openResults), run
 * the main looper (idle, waitFor) and read what came out (toast, nextStarted, describe). Each step
 * that posts work to the main looper is followed by idle, so the posted tasks run before the test
 * checks anything.
 */
package com.welsazo.imagefinder;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welsazo.imagefinder.view.MainActivity;
import com.welsazo.imagefinder.view.TabBarFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in once, and the app as the launcher does, with the permissions a test
 * grants; a browser is installed, so that links open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestBase {
    protected static HttpServer backend;
    protected static final String CAMERA = Manifest.permission.CAMERA;
    protected static final String STORAGE = Manifest.permission.READ_EXTERNAL_STORAGE;
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void setUpDevice() throws Exception {
        startBackend();
        Camera.CameraInfo info = new Camera.CameraInfo();
        // CameraPreview turns its picture by (90 - display degrees + 360) % 360, so at display
        // rotation 0 the preview is turned 90 degrees and its height is computed with width and
        // height swapped.
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
        ComponentName browser = new ComponentName("com.example.browser", "Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
    }

    protected static void startBackend() throws Exception {
        try {
            // The Backend class is looked up by name and its static start(int) is called
            // reflectively, so a failure inside start arrives wrapped in
            // InvocationTargetException.
            backend = (HttpServer) Class.forName("Backend").getMethod("start", int.class).invoke(null, 8085);
        } catch (java.lang.reflect.InvocationTargetException e) {
            // A BindException means port 8085 is already taken, as by the server an earlier test
            // started; backend then keeps its earlier value and the test carries on.
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
    }

    protected MainActivity launch(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        // Permissions are granted before the activity is built, so App.hasPermission already sees
        // them while the activity is being created.
        shadowOf(app).grantPermissions(permissions);
        // setup runs create, start and resume and makes the activity visible; the ACTION_MAIN
        // intent matches a launcher start.
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static byte[] jpeg(int width, int height) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        return out.toByteArray();
    }

    protected static Uri imageFile(String name, int width, int height) throws Exception {
        // The file lands in the system temp folder and is overwritten when a name repeats;
        // Uri.fromFile gives a file URI, the kind FileUtils.deleteFile reads a path from.
        File file = new File(System.getProperty("java.io.tmpdir"), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(jpeg(width, height));
        }
        return Uri.fromFile(file);
    }

    /** Picks image in the gallery, which the device plays by answering the picker's request. */
    protected void pick(Uri image, int resultCode) {
        tap(R.id.gallery_button);
        Intent picker = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        // A resultCode other than RESULT_OK plays a cancelled pick while still passing the image.
        shadowOf(activity).receiveResult(picker, resultCode, new Intent().setData(image));
        idle();
    }

    /** From the app's start: picks an image, uses it and waits for the results screen. */
    protected TabBarFragment openResults() throws Exception {
        launch(CAMERA, STORAGE);
        pick(imageFile("results.jpg", 600, 400), Activity.RESULT_OK);
        tap(R.id.use_this_picture);
        waitFor(() -> activity.getVisibleFragment() instanceof TabBarFragment);
        return (TabBarFragment) activity.getVisibleFragment();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds: the app's network and disk work runs on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 1500 rounds of 20 ms, so about 30 seconds of sleeping before the timeout.
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // Checked once more, so a condition that turns true in the last round still passes.
        if (!condition.getAsBoolean()) {
            throw new AssertionError("timed out");
        }
    }

    protected <T extends View> T view(int id) {
        return activity.findViewById(id);
    }

    protected void tap(int id) {
        view(id).performClick();
        idle();
    }

    protected static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The shown views below root, one a line: class, id and text. */
    protected static String describe(View root, String indent) {
        // Each view gives one line: indent, class name, #id entry name when it has an id, and
        // quoted text when a TextView has any, e.g. TextView #title "Hello".
        StringBuilder out = new StringBuilder(indent + root.getClass().getSimpleName());
        if (root.getId() != View.NO_ID) {
            out.append(" #").append(root.getResources().getResourceEntryName(root.getId()));
        }
        if (root instanceof TextView && ((TextView) root).getText().length() > 0) {
            out.append(" \"").append(((TextView) root).getText()).append('"');
        }
        out.append('\n');
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View child = ((ViewGroup) root).getChildAt(i);
                // Only VISIBLE children are followed, so INVISIBLE and GONE views and everything
                // under them are left out; the root itself is written whatever its visibility.
                if (child.getVisibility() == View.VISIBLE) {
                    out.append(describe(child, indent + "  "));
                }
            }
        }
        return out.toString();
    }
}
