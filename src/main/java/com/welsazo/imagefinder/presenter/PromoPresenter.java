/*
 * Supplies promotion state for a screen: whether to show the actor and face search entries,
 * whether to show a banner, and two links built from an image URL given to the constructor. Each
 * flag starts from the value known at construction time and then follows backend config or ad load
 * updates. The links are single-value observables fixed at construction.
 */
package com.welsazo.imagefinder.presenter;

import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import com.welsazo.imagefinder.util.AdsManager;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.AnalyticsTracker;
import com.welsazo.imagefinder.model.retrofit_service.BackendConfig;

public class PromoPresenter extends BasePresenter {
    private Observable<String> dynamicLink;
    /**
     * Emits the locally known flag first, then the backend's value for each config. A config error
     * ends only that branch.
     */
    private Observable<Boolean> showActorSherlock = Observable.merge(Observable.just(Boolean.valueOf(AnalyticsTracker.isActorSherlockEnabled())), AnalyticsTracker.observeBackendConfig().onErrorResumeNext(Observable.empty()).map(new Function<BackendConfig, Boolean>() {
        public Boolean apply(BackendConfig result) {
            return Boolean.valueOf(result.shouldShowActorSherlockSearch());
        }
    }));
    private Observable<Boolean> showFaceSherlock = Observable.merge(Observable.just(Boolean.valueOf(AnalyticsTracker.isFaceSherlockEnabled())), AnalyticsTracker.observeBackendConfig().onErrorResumeNext(Observable.empty()).map(new Function<BackendConfig, Boolean>() {
        public Boolean apply(BackendConfig result) {
            return Boolean.valueOf(result.shouldShowFaceSherlockSearch());
        }
    }));
    private Observable<String> searchUrl;
    /**
     * Same pattern as the picker's ads state: the current purchase flag, then a recheck after each
     * ad load result.
     */
    private Observable<Boolean> adsDisabled = Observable.merge(Observable.just(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads"))), AdsManager.getInstance().loadResults().onErrorResumeNext(Observable.empty()).flatMap(new Function<AdLoadResult, ObservableSource<Boolean>>() {
        public ObservableSource<Boolean> apply(AdLoadResult result) {
            return Observable.just(Boolean.valueOf(AdsManager.getInstance().isPurchased("disable_ads")));
        }
    }));
    /**
     * Unlike the flags above, the config stream here has no error fallback, so a config error
     * reaches the subscriber. The value is true only when ads are enabled and the config allows
     * the banner.
     */
    private Observable<Boolean> showPhotoDetailsBanner = Observable.combineLatest(this.adsDisabled, AnalyticsTracker.observeBackendConfig(), new BiFunction<Boolean, BackendConfig, Boolean>() {
        public Boolean apply(Boolean disabled, BackendConfig backendConfig) {
            return Boolean.valueOf(!disabled.booleanValue() && backendConfig.shouldShowPhotoDetailsBanner());
        }
    });

    public Observable<String> getDynamicLink() {
        return this.dynamicLink;
    }

    public Observable<Boolean> getShowActorSherlock() {
        return this.showActorSherlock;
    }

    public PromoPresenter(String searchUrl) {
        // appendQueryParameter encodes searchUrl, so an image URL containing & or ? stays a single
        // image_url value.
        this.searchUrl = Observable.just(Uri.parse("https://facesearch.example/recognize").buildUpon().appendQueryParameter("image_url", searchUrl).build().toString());
        // The inner link encodes searchUrl as its image_url. The whole link value is then encoded
        // once as the link parameter.
        this.dynamicLink = Observable.just(Uri.parse("https://links.example/").buildUpon().appendQueryParameter("link", "https://facesearch.example/recognize?image_url=" + Uri.encode(searchUrl)).appendQueryParameter("apn", "").appendQueryParameter("isi", "YOUR_APP_STORE_ID").appendQueryParameter("ibi", "com.example.facesearch").build().toString());
    }

    public Observable<String> getSearchUrl() {
        return this.searchUrl;
    }

    public Observable<Boolean> getShowFaceSherlock() {
        return this.showFaceSherlock;
    }

    public Observable<Boolean> getShowPhotoDetailsBanner() {
        return this.showPhotoDetailsBanner;
    }
}
