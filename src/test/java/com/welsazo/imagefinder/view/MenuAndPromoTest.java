/*
 * Covers the menu rows, the promo tab on the results screen, and buying ad removal from the menu.
 * tapRow clicks a row of the recycler view, lets the main looper run and returns the next intent
 * the activity started, so each row's action is checked through its intent. The test purchase
 * switch is reset in finally so other tests see ads as unpaid.
 */
package com.welsazo.imagefinder.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.billingclient.api.BillingClient;
import com.welsazo.imagefinder.AppTestBase;
import com.welsazo.imagefinder.R;

import org.junit.Test;

public class MenuAndPromoTest extends AppTestBase {
    /**
     * Rows are found by child index, so the clicked row must be laid out; the result is null when
     * the click started nothing.
     */
    private Intent tapRow(int row) {
        ((ViewGroup) view(R.id.recycler_view)).getChildAt(row).performClick();
        idle();
        return nextStarted();
    }

    @Test
    public void promoTabShowsPerConfigAndOpensItsLinks() throws Exception {
        TabBarFragment results = openResults();
        String imageUrl = results.getArguments().getString("UPLOADED_IMAGE_URL");
        // The promo page is the results screen's third child fragment; its banner appears once the
        // config arrives.
        View promo = results.getChildFragmentManager().getFragments().get(2).getView();
        waitFor(() -> promo.findViewById(R.id.ad_view).getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, promo.findViewById(R.id.actor_sherlock_layout).getVisibility());

        // The first promo entry opens a link whose link parameter holds the search page, with the
        // uploaded image URL encoded into it; the second entry passes the image URL as a plain
        // query parameter.
        promo.findViewById(R.id.actor_sherlock_layout).performClick();
        Intent link = nextStarted();
        assertEquals("https://facesearch.example/recognize?image_url=" + android.net.Uri.encode(imageUrl),
                android.net.Uri.parse(link.getDataString()).getQueryParameter("link"));
        promo.findViewById(R.id.face_sherlock_layout).performClick();
        assertEquals(imageUrl, nextStarted().getData().getQueryParameter("image_url"));
    }

    @Test
    public void menuItemsStartTheirActions() throws Exception {
        launch(CAMERA, STORAGE);
        tap(R.id.more_button);
        assertTrue(activity.getVisibleFragment() instanceof MoreFragment);
        ViewGroup rows = view(R.id.recycler_view);
        // Eight rows: the first hides its icon and the last one has a drawable.
        assertEquals(8, rows.getChildCount());
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.image_view).getVisibility());
        assertNotNull(((ImageView) rows.getChildAt(7).findViewById(R.id.image_view)).getDrawable());
        assertEquals("App version: 1.0", ((android.widget.TextView) view(R.id.app_version_tv)).getText().toString());

        // Row 0 wraps the share text in a chooser, and that text ends with the app's store id.
        Intent share = tapRow(0);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
                .endsWith("details?id=com.welsazo.imagefinder"));
        assertEquals("https://play.google.com/store/apps/details?id=com.example.promo", tapRow(2).getDataString());
        String[] pages = {"https://play.google.com/store/apps/details?id=com.example.versus",
                "https://facesearch.example/", "https://play.google.com/store/apps/details?id=com.example.actorsearch"};
        // Rows 3 to 5 map to pages[row - 3], so row 4 opens the second entry; each click starts
        // exactly one intent and shows no toast.
        for (int row = 3; row <= 5; row++) {
            assertEquals(pages[row - 3], tapRow(row).getDataString());
            assertNull(nextStarted()); // one page each
        }
        assertNull(toast());
        // Rows 6 and 7 open the two social pages.
        assertEquals("https://www.facebook.com/groups/123456789012345", tapRow(6).getDataString());
        assertEquals("https://www.instagram.com/exampledev", tapRow(7).getDataString());
        tap(R.id.back_button);
        assertTrue(activity.getVisibleFragment() instanceof CameraFragment);
    }

    @Test
    public void disablingAdsStaysUnpaidUntilAPurchaseIsMade() throws Exception {
        launch();
        waitFor(() -> view(R.id.ad_view).getVisibility() == View.VISIBLE);
        tap(R.id.more_button);
        // With nothing bought, the purchase flow leaves the menu at its eight rows.
        tapRow(1);
        assertEquals(8, ((ViewGroup) view(R.id.recycler_view)).getChildCount()); // the store answered unpaid

        BillingClient.setTestPurchase("disable_ads", true);
        try {
            // With the test purchase set, the same row leaves a single row in the menu and removes
            // the banner.
            tapRow(1);
            assertEquals(1, ((ViewGroup) view(R.id.recycler_view)).getChildCount());
            assertEquals(View.GONE, view(R.id.ad_view).getVisibility());
        } finally {
            BillingClient.setTestPurchase("disable_ads", false);
        }
    }
}
