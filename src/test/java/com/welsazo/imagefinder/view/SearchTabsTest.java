/*
 * Checks the search-engine tabs of the results screen and what runs when a search page finishes
 * loading: the ad, the rating dialogs, and the offer to disable ads. The counters and intervals
 * live in the app_initializer preferences, which tests seed before openResults so the flow starts
 * from a known state. tab reads a child page by position, googlePageFinished fires the first tab's
 * onPageFinished, and answer checks the latest dialog's text and presses a button.
 */
package com.welsazo.imagefinder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.welsazo.imagefinder.AppTestBase;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.util.AdsManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class SearchTabsTest extends AppTestBase {
    /**
     * Each test assigns this before tab() is used.
     */
    private TabBarFragment results;

    private PhotoDetailsWebFragment tab(int position) {
        // Positions 0 and 1 are the two web tabs; for the third page the cast fails.
        return (PhotoDetailsWebFragment) results.getChildFragmentManager().getFragments().get(position);
    }

    private static SharedPreferences counts() {
        // Mode 0 is MODE_PRIVATE; these are the same preferences that hold the app's counters.
        return RuntimeEnvironment.getApplication().getSharedPreferences("app_initializer", 0);
    }

    /** The device's part: the Google page finishes loading. */
    private void googlePageFinished() {
        WebView webView = tab(0).webView;
        shadowOf(webView).getWebViewClient().onPageFinished(webView, webView.getUrl());
        idle();
    }

    /**
     * The dialog is returned so a test can later check that no newer dialog took its place.
     */
    private static AlertDialog answer(String question, int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(question, shadowOf(dialog).getMessage().toString());
        dialog.getButton(button).performClick();
        idle();
        return dialog;
    }

    @Test
    public void eachEngineTabLoadsItsSearchPage() throws Exception {
        results = openResults();
        String imageUrl = results.getArguments().getString("UPLOADED_IMAGE_URL");
        // Each engine's query carries the uploaded URL with : and / escaped as %3A and %2F.
        assertEquals("https://www.google.ru/searchbyimage?&image_url=" + imageUrl.replace(":", "%3A").replace("/", "%2F"), tab(0).webView.getUrl());
        assertEquals("https://yandex.com/images/touch/search?url=" + imageUrl.replace(":", "%3A").replace("/", "%2F")
                + "&rpt=imageview&img_type=similar", tab(1).webView.getUrl());
    }

    @Test
    public void pageProgressAndNavigationFollowThePage() throws Exception {
        results = openResults();
        PhotoDetailsWebFragment google = tab(0);
        WebViewClient client = shadowOf(google.webView).getWebViewClient();
        // Back starts disabled because there is no history yet.
        assertFalse(google.goBackWebViewButton.isEnabled());
        client.onPageStarted(google.webView, "https://example.com/b", null);
        assertEquals(View.VISIBLE, google.webViewProgressBar.getVisibility());
        shadowOf(google.webView).pushEntryToHistory("https://example.com/a");
        shadowOf(google.webView).pushEntryToHistory("https://example.com/b");
        client.onPageFinished(google.webView, "https://example.com/b");
        // Once the page finishes with two entries, the progress bar hides, back is enabled, and
        // forward is dimmed to 0.5 alpha because there is no page ahead.
        assertEquals(View.GONE, google.webViewProgressBar.getVisibility());
        assertTrue(google.goBackWebViewButton.isEnabled());
        assertEquals(0.5f, google.goForwardWebViewButton.getAlpha(), 0f);

        google.goBackWebViewButton.performClick();
        client.onPageFinished(google.webView, "https://example.com/a");
        // After going back to the first page, back is disabled again and forward is at full alpha;
        // refresh then reloads the web view.
        assertFalse(google.goBackWebViewButton.isEnabled());
        assertEquals(1f, google.goForwardWebViewButton.getAlpha(), 0f);
        google.refreshWebViewButton.performClick();
        assertEquals(1, shadowOf(google.webView).getReloadInvocations());
    }

    @Test
    public void opensInTheBrowserAfterAnAdWhenOneIsDue() throws Exception {
        results = openResults();
        // Waiting for interval 3 from the config means the clicks below are judged against that
        // interval; the first open starts the browser straight away at the page's URL.
        waitFor(() -> counts().getInt("interstitial_interval", 0) == 3); // from the backend config
        View open = tab(0).getView().findViewById(R.id.open_link_in_browser_button);
        open.performClick();
        idle();
        assertEquals(tab(0).webView.getUrl(), nextStarted().getDataString());

        // With 2 opens recorded and interval 3, the next open is the third, a multiple of 3, so
        // the ad comes first and the browser intent waits until the ad closes.
        counts().edit().putInt("page_opens", 2).apply(); // the third page open is due an ad
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        open.performClick();
        assertEquals("Ad", toast());
        assertEquals(toasts + 1, org.robolectric.shadows.ShadowToast.shownToastCount());
        assertNull(nextStarted());
        idle(); // the ad is closed
        assertEquals(tab(0).webView.getUrl(), nextStarted().getDataString());
    }

    @Test
    public void theFirstGoogleSearchShowsTheAdInsteadOfPrompts() throws Exception {
        // With runs unset, the first finished search shows the ad and no dialog, and runs becomes
        // 1, even though the search count is seeded at 5.
        counts().edit().putInt("searches", 5).apply();
        results = openResults();
        waitFor(() -> counts().getInt("ask_to_rate_app_interval", 0) == 3);
        googlePageFinished();
        assertEquals("Ad", toast());
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(1, counts().getInt("runs", 0));
    }

    @Test
    public void laterSearchesAskForARatingThenOfferDisablingAdsOnce() throws Exception {
        // With runs at 1 the first-run ad is past, so the finished page starts the rating dialogs:
        // liking the app leads to the store question and then to the store page.
        counts().edit().putInt("runs", 1).putInt("searches", 3).apply();
        results = openResults();
        waitFor(() -> counts().getInt("ask_to_rate_app_interval", 0) == 3);
        googlePageFinished();
        answer("Do you like the app?", AlertDialog.BUTTON_POSITIVE);
        answer("Would you rate the app in the store?", AlertDialog.BUTTON_POSITIVE);
        Intent store = nextStarted(); // no store app here, so the store's web page
        assertEquals("https://play.google.com/store/apps/details?id=com.welsazo.imagefinder", store.getDataString());
        // app_rated is stored once the store has been opened.
        assertTrue(counts().getBoolean("app_rated", false));

        // The next resume offers to disable ads. Accepting goes to the store, which stays unpaid,
        // and a further resume shows no new dialog, so the offer is made only once.
        controller.pause().resume();
        idle();
        AlertDialog offer = answer("Thank you! Would you like to disable ads?", AlertDialog.BUTTON_POSITIVE);
        assertFalse(AdsManager.getInstance().isPurchased("disable_ads")); // the store answers unpaid
        controller.pause().resume();
        idle();
        assertEquals(offer, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void decliningTheOfferDisablesTheRatePrompt() throws Exception {
        // Setting only pending_rating makes the offer appear when the results open; declining it
        // turns off the rate prompt and clears the pending flag.
        counts().edit().putBoolean("pending_rating", true).apply();
        results = openResults();
        answer("Thank you! Would you like to disable ads?", AlertDialog.BUTTON_NEGATIVE);
        assertTrue(counts().getBoolean("rate_prompt_disabled", false));
        assertFalse(counts().getBoolean("pending_rating", true));
    }
}
