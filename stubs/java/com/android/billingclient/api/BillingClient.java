package com.android.billingclient.api;

import android.app.Activity;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the Play billing client. There is no store here: every purchase flow ends unpaid,
 * and only a test's own call to setTestPurchase makes a product count as bought.
 */
public class BillingClient {
    private static final Set<String> testPurchases = new LinkedHashSet<>();
    private final PurchasesUpdatedListener listener;

    public interface PurchasesUpdatedListener {
        void onPurchasesUpdated(List<String> purchasedSkus);
    }

    public BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    public List<String> queryPurchases() {
        return new ArrayList<>(testPurchases);
    }

    /** The flow ends at once, unpaid: the listener hears the purchases as they were. */
    public void launchBillingFlow(Activity activity, String sku) {
        listener.onPurchasesUpdated(queryPurchases());
    }

    public static void setTestPurchase(String sku, boolean purchased) {
        if (purchased) {
            testPurchases.add(sku);
        } else {
            testPurchases.remove(sku);
        }
    }
}
