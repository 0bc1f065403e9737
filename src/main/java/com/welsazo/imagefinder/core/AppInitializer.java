package com.welsazo.imagefinder.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import io.reactivex.functions.Consumer;

import com.welsazo.imagefinder.App;
import com.welsazo.imagefinder.model.retrofit_service.BackendConfig;
import com.welsazo.imagefinder.util.AdsManager;

/**
 * Keeps the run, search and page-open counts and the rating state in SharedPreferences, and
 * decides from the backend config's intervals when to ask for a rating and when a full-screen ad
 * comes before a page. An interval of 0 (none fetched yet) means never.
 */
public class AppInitializer {
    private static final String PREFERENCES = "app_initializer";
    private static final String RUNS = "runs";
    private static final String SEARCHES = "searches";
    private static final String PAGE_OPENS = "page_opens";
    private static final String SEARCHES_AT_RATE_PROMPT = "searches_at_rate_prompt";
    private static final String ASK_TO_RATE_APP_INTERVAL = "ask_to_rate_app_interval";
    private static final String INTERSTITIAL_INTERVAL = "interstitial_interval";
    private static final String APP_RATED = "app_rated";
    private static final String RATE_PROMPT_DISABLED = "rate_prompt_disabled";
    private static final String PENDING_RATING = "pending_rating";

    /**
     * Stores the intervals of the backend config once it arrives; a failed fetch keeps the last
     * ones.
     */
    public static void init(final Context context) {
        AnalyticsTracker.observeBackendConfig().subscribe(new Consumer<BackendConfig>() {
            @Override
            public void accept(BackendConfig config) {
                preferences(context).edit()
                        .putInt(ASK_TO_RATE_APP_INTERVAL, config.getAskToRateAppInterval())
                        .putInt(INTERSTITIAL_INTERVAL, config.getInterstitialInterval())
                        .apply();
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.w("AppInitializer", "No backend config", throwable);
            }
        });
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    private static int get(String key) {
        return preferences(App.getAppContext()).getInt(key, 0);
    }

    private static boolean is(String key) {
        return preferences(App.getAppContext()).getBoolean(key, false);
    }

    private static void set(String key, boolean value) {
        preferences(App.getAppContext()).edit().putBoolean(key, value).apply();
    }

    private static void increment(App app, String key) {
        SharedPreferences preferences = preferences(app);
        preferences.edit().putInt(key, preferences.getInt(key, 0) + 1).apply();
    }

    public static boolean isFirstRun() {
        return get(RUNS) == 0;
    }

    public static void registerRun(App app) {
        increment(app, RUNS);
    }

    public static void registerSearch(App app) {
        increment(app, SEARCHES);
    }

    public static void registerPageOpen(App app) {
        increment(app, PAGE_OPENS);
    }

    /**
     * True once the searches counted since the last prompt reach the ask-to-rate interval.
     */
    public static boolean isTimeToAskRating() {
        int interval = get(ASK_TO_RATE_APP_INTERVAL);
        return interval > 0 && get(SEARCHES) - get(SEARCHES_AT_RATE_PROMPT) >= interval;
    }

    public static void onRatePromptShown() {
        preferences(App.getAppContext()).edit().putInt(SEARCHES_AT_RATE_PROMPT, get(SEARCHES)).apply();
    }

    /**
     * True for every interstitial-interval-th page open, counting the one about to happen.
     */
    public static boolean shouldShowAdBeforePage() {
        int interval = get(INTERSTITIAL_INTERVAL);
        return interval > 0 && (get(PAGE_OPENS) + 1) % interval == 0;
    }

    public static boolean isAppRated() {
        return is(APP_RATED);
    }

    /**
     * The user went to the store to rate: the rating is pending until the search screen comes
     * back.
     */
    public static void setAppRated() {
        set(APP_RATED, true);
        set(PENDING_RATING, true);
    }

    public static boolean isRatePromptDisabled() {
        return is(RATE_PROMPT_DISABLED);
    }

    public static void setRatePromptDisabled(boolean disabled) {
        set(RATE_PROMPT_DISABLED, disabled);
    }

    public static boolean hasPendingRating() {
        return is(PENDING_RATING);
    }

    public static void setPendingRating(boolean pending) {
        set(PENDING_RATING, pending);
    }

    /**
     * A pending rating needs no more handling once ads are disabled.
     */
    public static boolean isRatingHandled() {
        return AdsManager.getInstance().isPurchased("disable_ads");
    }
}
