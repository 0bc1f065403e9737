/*
 * Shows a results tab with two promo rows and an optional banner ad, all driven by a
 * PromoPresenter built from the uploaded image URL in the fragment arguments. The presenter's
 * streams decide whether each row and the banner are visible. Each row's clicks are combined with
 * the latest link from the presenter, so a tap opens that link. The adLoaded flag is shared
 * between the banner subscription and the banner load callback, so a banner is requested only
 * until one has loaded for this fragment instance.
 */
package com.welsazo.imagefinder.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.jakewharton.rxbinding2.view.RxView;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.ActionUtils;
import com.welsazo.imagefinder.presenter.PromoPresenter;
import com.welsazo.imagefinder.util.IntentHelper;
import com.welsazo.imagefinder.util.ViewUtils;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;

public class PhotoDetailsOtherFragment extends BaseFragmentRx<PromoPresenter> {

    View actorSherlockLayout;
    View faceSherlockLayout;
    AdView adView;

    /**
     * Set to true only from the banner load callback and never reset, so it lives as long as this
     * fragment instance.
     */
    private boolean adLoaded;

    public static Fragment newInstance(String uploadedImageUrl) {
        Fragment fragment = new PhotoDetailsOtherFragment();
        Bundle args = new Bundle();
        args.putString("UPLOADED_IMAGE_URL", uploadedImageUrl);
        fragment.m(args);

        return fragment;
    }

    @Override
    protected void subscribeToPresenter() {
        super.subscribeToPresenter();

        addDisposable(presenter.getShowActorSherlock().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean show) {
                actorSherlockLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }));

        addDisposable(presenter.getShowFaceSherlock().subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean show) {
                faceSherlockLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            }
        }));

        // combineLatest emits once both sources have produced a value, and again whenever either
        // produces a new one; the click value is dropped and only the link is passed on. For
        // example, a tap before any link has arrived opens nothing at first, then opens the page
        // as soon as the link arrives.
        addDisposable(Observable.combineLatest(RxView.clicks(actorSherlockLayout),
                presenter.getDynamicLink(),
                new BiFunction<Object, String, String>() {
                    @Override
                    public String apply(Object o, String url) {
                        return url;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) {
                IntentHelper.openUrl(getActivity(), url);
            }
        }));

        // Same pattern for the other row, paired with the search URL instead of the dynamic link.
        addDisposable(Observable.combineLatest(RxView.clicks(faceSherlockLayout),
                presenter.getSearchUrl(),
                new BiFunction<Object, String, String>() {
                    @Override
                    public String apply(Object o, String url) {
                        return url;
                    }
                }).subscribe(new Consumer<String>() {
            @Override
            public void accept(String url) {
                IntentHelper.openUrl(getActivity(), url);
            }
        }));

        // true shows the banner, animating it in only when it is not already visible; false hides
        // it at once without touching adLoaded, so showing it again does not request a new banner.
        addDisposable(presenter.getShowPhotoDetailsBanner()
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean showAd) {
                        if (showAd) {
                            // The banner is requested only until one has loaded.
                            if (!adLoaded) {
                                ActionUtils.loadBanner(adView, new Runnable() {
                                    @Override
                                    public void run() {
                                        adLoaded = true;
                                    }
                                });
                            }

                            if (adView.getVisibility() != View.VISIBLE) {
                                ViewUtils.showAnimated(adView);
                            }
                        } else {
                            adView.setVisibility(View.GONE);
                        }
                    }
                }, new Consumer<Throwable>() {
                    // An error shows a toast and, as with any RxJava error, ends this
                    // subscription, so the banner no longer reacts to the presenter.
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(throwable.getLocalizedMessage());
                    }
                }));
    }

    @Override
    protected PromoPresenter createPresenter() {
        // Reads back the UPLOADED_IMAGE_URL key that newInstance writes into its Bundle, so the
        // two keys must stay the same.
        return new PromoPresenter(getArguments().getString("UPLOADED_IMAGE_URL"));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_details_other_layout;
    }
}
