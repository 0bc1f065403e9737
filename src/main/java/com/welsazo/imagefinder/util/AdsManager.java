/*
 * Holds the set of bought SKUs in one lazily made instance. The constructor fills the set from the
 * billing client's query, and refresh or the purchase listener later replace it and push a load
 * result through the subject. isPurchased reads the current set, and loadResults subscribers learn
 * when it changed.
 */
package com.welsazo.imagefinder.util;

import android.app.Activity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

import com.android.billingclient.api.BillingClient;
import com.welsazo.imagefinder.core.AdLoadResult;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Keeps the products bought through billing. Each refresh or purchase answer updates them and
 * emits a load result.
 */
public class AdsManager {
    private static AdsManager instance;
    /**
     * A PublishSubject gives subscribers only later emissions, so the constructor's first query is
     * never signalled through it.
     */
    private final PublishSubject<AdLoadResult> loadResults = PublishSubject.create();
    private final Set<String> purchases = new HashSet<>();
    private final BillingClient billingClient = new BillingClient(new BillingClient.PurchasesUpdatedListener() {
        @Override
        public void onPurchasesUpdated(List<String> purchasedSkus) {
            update(purchasedSkus);
        }
    });

    private AdsManager() {
        purchases.addAll(billingClient.queryPurchases());
    }

    public static AdsManager getInstance() {
        if (instance == null) {
            instance = new AdsManager();
        }
        return instance;
    }

    public boolean isPurchased(String sku) {
        return purchases.contains(sku);
    }

    public Observable<AdLoadResult> loadResults() {
        return loadResults;
    }

    public void purchase(String sku, Activity activity) {
        billingClient.launchBillingFlow(activity, sku);
    }

    public void refresh() {
        update(billingClient.queryPurchases());
    }

    /**
     * Clears before adding, so SKUs missing from the newest list stop counting as bought.
     */
    private void update(List<String> purchasedSkus) {
        purchases.clear();
        purchases.addAll(purchasedSkus);
        loadResults.onNext(AdLoadResult.INSTANCE);
    }
}
