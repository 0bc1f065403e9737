/*
 * Shows a menu screen: a list whose adapter comes from the presenter, an app version label, and
 * entries that open store pages, web pages, a contact or share action, or social pages when
 * tapped. All of the wiring happens in subscribeToPresenter, where each subscription is registered
 * with addDisposable so it can be disposed with the fragment. The presenter is built from the
 * activity in createPresenter. When a purchase result or a disable-ads event arrives, the fragment
 * asks the presenter to rebuild the menu.
 */
package com.welsazo.imagefinder.view;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.ListItem;
import com.welsazo.imagefinder.presenter.MenuPresenter;
import com.welsazo.imagefinder.presenter.adapter.ResultAdapter;
import com.welsazo.imagefinder.util.IntentHelper;
import com.welsazo.imagefinder.util.ShareHelper;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

public class MoreFragment extends BaseFragmentRx<MenuPresenter> {

    /**
     * Both views are filled by MoreFragment_ViewBinding from another class, so they cannot be
     * private.
     */
    RecyclerView recyclerView;
    TextView appVersionTv;

    public static MoreFragment newInstance() {
        return new MoreFragment();
    }

    @Override
    protected void subscribeToPresenter() {
        super.subscribeToPresenter();
        // Each adapter that is emitted replaces the previous one on the list.
        addDisposable(presenter.getMenuStateStream()
                .subscribe(new Consumer<ResultAdapter>() {
                    @Override
                    public void accept(ResultAdapter resultAdapter) throws Exception {
                        recyclerView.setAdapter(resultAdapter);
                    }
                }));

        // Each click action maps to one outgoing intent; an action not named in the switch does
        // nothing.
        addDisposable(presenter.observeMenuClicks()
                .subscribe(new Consumer<ListItem.ClickAction>() {
                    @Override
                    public void accept(ListItem.ClickAction menuClickAction) throws Exception {
                        switch (menuClickAction) {
                            case VK_DATING_APP:
                                ShareHelper.openLink(getActivity(),
                                        "https://play.google.com/store/apps/details?id=com.example.promo");
                                break;
                            // Store targets are built by appending a package name to
                            // IntentHelper.STORE_URL; the rest pass a full link.
                            case VERSUS_APP:
                                ShareHelper.openLink(getActivity(), IntentHelper.STORE_URL + "com.example.versus");
                                break;
                            case FACE_SHERLOCK_WEB_APP:
                                ShareHelper.openLink(getActivity(), "https://facesearch.example/");
                                break;
                            case ACTOR_SHERLOCK_APP:
                                ShareHelper.openLink(getActivity(), IntentHelper.STORE_URL + "com.example.actorsearch");
                                break;
                            // These two actions need only the activity and leave building the
                            // intent to IntentHelper.
                            case ASK_DEVELOPER:
                                IntentHelper.contactDeveloper(getActivity());
                                break;
                            case SAY_ABOUT_APP:
                                IntentHelper.shareApp(getActivity());
                                break;
                            case APPSMOTOR_FACEBOOK_GROUP:
                                // Falls back to the web page when the Facebook app cannot open the group.
                                if (!ShareHelper.openUri(getActivity(),
                                        "fb://group/123456789012345", false)) {
                                    ShareHelper.openLink(getActivity(),
                                            "https://www.facebook.com/groups/123456789012345");
                                }
                                break;
                            case APPSMOTOR_INSTAGRAM:
                                ShareHelper.openInstagram(getActivity(), "exampledev");
                                break;
                        }
                    }
                }));

        // The version arrives as a finished string and is shown as is.
        addDisposable(presenter.getVersionText()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String version) throws Exception {
                        appVersionTv.setText(version);
                    }
                }));

        // Either stream means the menu entries may have changed, so both are merged into one
        // handler and the AdLoadResult value itself is ignored. An error from either stream shows
        // its message as a toast and, as with any RxJava error, ends this merged subscription, so
        // later events are no longer received.
        addDisposable(Observable.merge(presenter.getPurchaseResults(),
                presenter.getDisableAdsFlow())
                .subscribe(new Consumer<AdLoadResult>() {
                    @Override
                    public void accept(AdLoadResult adLoadResult) throws Exception {
                        presenter.buildMenu();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        showToast(throwable.getMessage());
                    }
                }));
    }

    @Override
    protected MenuPresenter createPresenter() {
        // Built from getActivity(), which is null when the fragment is not attached.
        return new MenuPresenter(getActivity());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.more_layout;
    }
}
