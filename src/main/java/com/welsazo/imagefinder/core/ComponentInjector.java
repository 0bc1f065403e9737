package com.welsazo.imagefinder.core;

import android.app.Activity;
import android.content.Intent;

import com.welsazo.imagefinder.App;

import java.lang.ref.WeakReference;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the activity for the actions that need one, and builds the Retrofit services, whose base
 * URLs are settings (string resources).
 */
public class ComponentInjector {
    private static final String VERSUS_APP_PACKAGE = "com.example.versus";
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static void inject(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Starts the Versus app when it is installed; its store page is MoreFragment's link.
     */
    public static void openVersusApp() {
        Activity activity = activityRef.get();
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(VERSUS_APP_PACKAGE);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
    }

    public static <T> T createService(Class<T> service, int baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(App.getAppContext().getString(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }
}
