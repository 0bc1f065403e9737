package com.welsazo.imagefinder;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ComponentName;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.welsazo.imagefinder.view.MainActivity;

import java.net.BindException;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the backend stand-in once, and the app as the launcher does, with the permissions a test
 * grants; a browser is installed, so that links open.
 */
@RunWith(RobolectricTestRunner.class)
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
            backend = (HttpServer) Class.forName("Backend").getMethod("start", int.class).invoke(null, 8085);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (!(e.getCause() instanceof BindException)) {
                throw e;
            }
        }
    }

    protected MainActivity launch(String... permissions) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(permissions);
        controller = Robolectric.buildActivity(MainActivity.class, new Intent(Intent.ACTION_MAIN)).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until condition holds: the app's network and disk work runs on other threads. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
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
                if (child.getVisibility() == View.VISIBLE) {
                    out.append(describe(child, indent + "  "));
                }
            }
        }
        return out.toString();
    }
}
