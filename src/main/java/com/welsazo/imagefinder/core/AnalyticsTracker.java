package com.welsazo.imagefinder.core;

import android.util.Log;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.model.retrofit_service.BackendConfig;
import com.welsazo.imagefinder.model.retrofit_service.BackendService;

/**
 * Fetches the backend config and keeps the promo flags of the latest one, and tracks app events
 * to the log.
 */
public class AnalyticsTracker {
    private static BackendConfig latestConfig;

    /**
     * Each subscription fetches config_android.json off the main thread and delivers it on the
     * main thread. A failed fetch reaches the subscriber as an error.
     */
    public static Observable<BackendConfig> observeBackendConfig() {
        return ComponentInjector.createService(BackendService.class, R.string.backend_url).getConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<BackendConfig>() {
                    @Override
                    public void accept(BackendConfig config) {
                        latestConfig = config;
                    }
                });
    }

    /**
     * True until a fetched config turns the face search off.
     */
    public static boolean isFaceSherlockEnabled() {
        return latestConfig == null || latestConfig.shouldShowFaceSherlockSearch();
    }

    /**
     * True until a fetched config turns the actor search off.
     */
    public static boolean isActorSherlockEnabled() {
        return latestConfig == null || latestConfig.shouldShowActorSherlockSearch();
    }

    public static void trackAppResumed() {
        Log.i("AnalyticsTracker", "app_resumed");
    }
}
