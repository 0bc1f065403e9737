package com.welsazo.imagefinder.presenter;

import android.net.Uri;

import c.a.h;
import c.a.k;
import c.a.r.b_2;
import c.a.r.e_2;

import com.welsazo.imagefinder.util.AdsManager;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.AnalyticsTracker;
import com.welsazo.imagefinder.model.retrofit_service.BackendConfig;

/**
 * Exposes the promo visibility flags, the banner flag and the links built from one image URL.
 */
public class PromoPresenter extends BasePresenter {
    private h<String> dynamicLink;
    /**
     * Takes values from two sources: the AnalyticsTracker flag read at construction, and
     * shouldShowActorSherlockSearch from each backend config.
     */
    private h<Boolean> showActorSherlock = h.a(h.b(Boolean.valueOf(AnalyticsTracker.isActorSherlockEnabled())), AnalyticsTracker.observeBackendConfig().a(h.g()).b(new e_2<BackendConfig, Boolean>() {
        public Boolean a(BackendConfig result) {
            return Boolean.valueOf(result.shouldShowActorSherlockSearch());
        }
    }));
    /**
     * Same two sources as showActorSherlock, using the face flag and shouldShowFaceSherlockSearch.
     */
    private h<Boolean> showFaceSherlock = h.a(h.b(Boolean.valueOf(AnalyticsTracker.isFaceSherlockEnabled())), AnalyticsTracker.observeBackendConfig().a(h.g()).b(new e_2<BackendConfig, Boolean>() {
        public Boolean a(BackendConfig result) {
            return Boolean.valueOf(result.shouldShowFaceSherlockSearch());
        }
    }));
    private h<String> searchUrl;
    /**
     * Load results only trigger a fresh isPurchased("disable_ads") read.
     */
    private h<Boolean> adsDisabled = h.a(h.b(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads"))), AdsManager.getInstance().loadResults().a(h.g()).a(new e_2<AdLoadResult, k<Boolean>>() {
        public k<Boolean> a(AdLoadResult result) {
            return h.b(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads")));
        }
    }));
    /**
     * True only when ads are not disabled and the backend config enables the photo details banner.
     */
    private h<Boolean> showPhotoDetailsBanner = h.a(this.adsDisabled, AnalyticsTracker.observeBackendConfig(), new b_2<Boolean, BackendConfig, Boolean>() {
        public Boolean a(Boolean disabled, BackendConfig backendConfig) {
            return Boolean.valueOf(!disabled.booleanValue() && backendConfig.shouldShowPhotoDetailsBanner());
        }
    });

    public h<String> getDynamicLink() {
        return this.dynamicLink;
    }

    public h<Boolean> getShowActorSherlock() {
        return this.showActorSherlock;
    }

    public PromoPresenter(String searchUrl) {
        // appendQueryParameter encodes searchUrl as the image_url value.
        this.searchUrl = h.b(Uri.parse("https://facesearch.example/recognize").buildUpon().appendQueryParameter("image_url", searchUrl).build().toString());
        // The inner link encodes searchUrl as its image_url value. The whole link value is then
        // encoded once as the link parameter.
        this.dynamicLink = h.b(Uri.parse("https://links.example/").buildUpon().appendQueryParameter("link", "https://facesearch.example/recognize?image_url=" + Uri.encode(searchUrl)).appendQueryParameter("apn", "").appendQueryParameter("isi", "YOUR_APP_STORE_ID").appendQueryParameter("ibi", "com.example.facesearch").build().toString());
    }

    public h<String> getSearchUrl() {
        return this.searchUrl;
    }

    public h<Boolean> getShowFaceSherlock() {
        return this.showFaceSherlock;
    }

    public h<Boolean> getShowPhotoDetailsBanner() {
        return this.showPhotoDetailsBanner;
    }
}
