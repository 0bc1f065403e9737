/*
 * Builds the side menu and the streams behind it. onCreate fills a single ResultAdapter with
 * items, sets up the disable-ads purchase flow from its clicks and prepares the version label. The
 * adapter is reused, so getMenuStateStream always yields the same instance and buildMenu only
 * swaps its items. disableAdsFlow and versionText stay null until onCreate has run, so a view must
 * call it before reading their getters.
 */
package com.welsazo.imagefinder.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import com.welsazo.imagefinder.App;
import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.util.AdsManager;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.AnalyticsTracker;
import com.welsazo.imagefinder.core.ComponentInjector;
import com.welsazo.imagefinder.core.ListItem;
import com.welsazo.imagefinder.core.ListItem.ClickAction;
import com.welsazo.imagefinder.presenter.adapter.ResultAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MenuPresenter extends BasePresenter {
    private ResultAdapter menuState = new ResultAdapter(App.getAppContext());
    private Observable<ResultAdapter> menuStateStream = Observable.just(this.menuState);
    private Observable<AdLoadResult> disableAdsFlow;
    /**
     * Exposes AdsManager's load result stream as is, errors included, unlike the guarded ads
     * streams in the other presenters.
     */
    private Observable<AdLoadResult> purchaseResults = AdsManager.getInstance().loadResults();
    private Observable<String> versionText;
    /**
     * A weak reference, so the presenter does not keep the activity alive; the activity is read
     * only when a purchase starts.
     */
    private WeakReference<Activity> activityRef;

    public MenuPresenter(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    private void loadVersion() {
        Context applicationContext = App.getAppContext();
        String version;
        try {
            // The label is the app_version string, a colon and the version name, falling back to
            // n/a when the package lookup fails.
            version = applicationContext.getPackageManager().getPackageInfo(applicationContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            version = "n/a";
        }
        this.versionText = Observable.just(applicationContext.getString(R.string.app_version) + ": " + version);
    }

    private void observeDisableAds() {
        // Only DISABLE_ADS clicks pass. The purchase starts after the click has been handed
        // downstream, and the flow then waits on ad load results.
        this.disableAdsFlow = observeMenuClicks().filter(new Predicate<ClickAction>() {
            public boolean test(ClickAction item) throws Exception {
                return item == ClickAction.DISABLE_ADS;
            }
        }).doAfterNext(new Consumer<ClickAction>() {
            public void accept(ClickAction action) throws Exception {
                AdsManager.getInstance().purchase("disable_ads", (Activity) MenuPresenter.this.activityRef.get());
            }
        }).flatMap(new Function<ClickAction, ObservableSource<AdLoadResult>>() {
            public ObservableSource<AdLoadResult> apply(ClickAction action) throws Exception {
                return AdsManager.getInstance().loadResults();
            }
        }).flatMap(new Function<AdLoadResult, ObservableSource<AdLoadResult>>() {
            public ObservableSource<AdLoadResult> apply(AdLoadResult result) throws Exception {
                // Each load result rechecks the purchase. While ads are still enabled the inner
                // stream never emits, so the flow emits only once the purchase is recorded.
                if (AdsManager.getInstance().isPurchased("disable_ads")) {
                    return Observable.just(AdLoadResult.INSTANCE);
                }
                return Observable.never();
            }
        }).doOnError(new Consumer<Throwable>() {
            public void accept(Throwable throwable) throws Exception {
                MenuPresenter.this.handleError(throwable);
            }
        }).share();
    }

    public void buildMenu() {
        List<ListItem> menuItems = new ArrayList<>();
        Context context = App.getAppContext();
        menuItems.add(new ListItem(context.getString(R.string.tell_friend_about_app), ClickAction.SAY_ABOUT_APP));
        // Once the purchase is made, the menu holds only the share item. The promotional items are
        // added only while ads are enabled, and some of them also depend on tracker flags.
        if (!AdsManager.getInstance().isPurchased("disable_ads")) {
            menuItems.add(new ListItem(context.getString(R.string.disable_ads), ClickAction.DISABLE_ADS));
            menuItems.add(new ListItem(context.getString(R.string.vk_dating_promo_title), ClickAction.VK_DATING_APP, a.b.f.a.a_2.c(context, R.drawable.vk_dating_icon)));
            menuItems.add(new ListItem(context.getString(R.string.versus_app_promo_title), ClickAction.VERSUS_APP, a.b.f.a.a_2.c(context, R.drawable.versus_icon)));
            if (AnalyticsTracker.isFaceSherlockEnabled()) {
                menuItems.add(new ListItem(context.getString(R.string.try_our_face_sherlock_service), ClickAction.FACE_SHERLOCK_WEB_APP, a.b.f.a.a_2.c(context, R.drawable.face_sherlock_logo_144)));
            }
            if (AnalyticsTracker.isActorSherlockEnabled()) {
                menuItems.add(new ListItem(context.getString(R.string.try_our_actor_sherlock_app), ClickAction.ACTOR_SHERLOCK_APP, a.b.f.a.a_2.c(context, R.drawable.actor_sherlock_icon_144)));
            }
            menuItems.add(new ListItem(context.getString(R.string.join_appsmotor_facebook_group), ClickAction.APPSMOTOR_FACEBOOK_GROUP, a.b.f.a.a_2.c(context, R.drawable.flogo_rgb_hex_144)));
            menuItems.add(new ListItem(context.getString(R.string.follow_appsmotor_instagram), ClickAction.APPSMOTOR_INSTAGRAM, a.b.f.a.a_2.c(context, R.drawable.glyph_logo_may2016_144)));
        }
        this.menuState.setItems(menuItems);
    }

    public Observable<ResultAdapter> getMenuStateStream() {
        return this.menuStateStream;
    }

    public Observable<AdLoadResult> getDisableAdsFlow() {
        return this.disableAdsFlow;
    }

    public Observable<String> getVersionText() {
        return this.versionText;
    }

    public Observable<AdLoadResult> getPurchaseResults() {
        return this.purchaseResults;
    }

    public Observable<ClickAction> observeMenuClicks() {
        // Every click passes through unchanged; only VERSUS_APP has a side effect here, opening
        // that app through ComponentInjector.
        return this.menuState.getClicks().doOnNext(new Consumer<ClickAction>() {
            public void accept(ClickAction action) throws Exception {
                switch (action) {
                    case VERSUS_APP:
                        ComponentInjector.openVersusApp();
                        return;
                    default:
                        return;
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedState) {
        buildMenu();
        observeDisableAds();
        loadVersion();
    }
}
