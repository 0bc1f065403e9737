package com.welsazo.imagefinder;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The application. It gives the classes that have no context of their own the app's context and
 * its permission state.
 */
public class App extends Application {
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static App getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    public static boolean hasPermission(String permission) {
        return instance.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
