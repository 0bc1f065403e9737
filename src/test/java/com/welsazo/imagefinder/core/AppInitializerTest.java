/*
 * Drives the counters behind the rating prompt and the ad shown before a page. Both intervals are
 * stored in the app_initializer preferences. Searches and page opens are registered one at a time,
 * and the two checks compare the counts with the stored intervals.
 */
package com.welsazo.imagefinder.core;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.welsazo.imagefinder.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppInitializerTest {
    @Test
    public void intervalsTimeTheRatingPromptAndTheAds() {
        App app = App.getInstance();
        AppInitializer.registerSearch(app);
        assertFalse(AppInitializer.isTimeToAskRating()); // no interval yet: never
        assertFalse(AppInitializer.shouldShowAdBeforePage());
        // Both intervals are set to 2 after one search, so the rating only becomes due after the
        // second search.
        app.getSharedPreferences("app_initializer", 0).edit()
                .putInt("ask_to_rate_app_interval", 2).putInt("interstitial_interval", 2).apply();
        assertFalse(AppInitializer.isTimeToAskRating());
        AppInitializer.registerSearch(app);
        assertTrue(AppInitializer.isTimeToAskRating());
        // Showing the prompt restarts the search count from that point.
        AppInitializer.onRatePromptShown();
        assertFalse(AppInitializer.isTimeToAskRating()); // counted again from the prompt

        // shouldShowAdBeforePage asks about the next open: after one registered open the next is
        // the second, a multiple of 2, so it is due; after two, the third is not.
        assertFalse(AppInitializer.shouldShowAdBeforePage());
        AppInitializer.registerPageOpen(app);
        assertTrue(AppInitializer.shouldShowAdBeforePage()); // the second open
        AppInitializer.registerPageOpen(app);
        assertFalse(AppInitializer.shouldShowAdBeforePage());
    }
}
