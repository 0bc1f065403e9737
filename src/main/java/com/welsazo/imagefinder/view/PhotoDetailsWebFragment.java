/*
 * Shows one image-search engine's results in a WebView with back, forward, refresh and
 * open-in-browser buttons, run by an ImageSearchPresenter built from the uploaded image URL and a
 * SearchEngine stored in the arguments. The presenter pushes URLs to load, dialogs, rate prompts
 * and pages to open outside the app, while the WebView client calls presenter.search each time a
 * page finishes loading. The navigation button state is recomputed from the WebView's history at
 * binding time and at each page start and finish. hasBackButton lets the back key step back
 * through that history before the screen itself is left.
 */
package com.welsazo.imagefinder.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.AdLoadResult;
import com.welsazo.imagefinder.core.PhotoDetailsData;
import com.welsazo.imagefinder.presenter.ImageSearchPresenter;
import com.welsazo.imagefinder.util.AdsManager;
import com.welsazo.imagefinder.util.DialogHelper;
import com.welsazo.imagefinder.util.IntentHelper;
import com.welsazo.imagefinder.util.ViewUtils;

import io.reactivex.functions.Consumer;

public class PhotoDetailsWebFragment extends BaseFragmentRx<ImageSearchPresenter> {
    View webViewProgressBar;
    WebView webView;
    ImageButton refreshWebViewButton;
    ImageButton goBackWebViewButton;
    ImageButton goForwardWebViewButton;

    /**
     * JavaScript is turned on and a fixed mobile Chrome user agent replaces the WebView's own, so
     * every engine sees the same browser.
     */
    private void configureWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new PageWebViewClient());
        webView.getSettings().setUserAgentString(
                "Mozilla/5.0 (Linux; Android 4.4; Nexus 4 Build/KRT16H) AppleWebKit/537.36" +
                        "(KHTML, like Gecko) Version/4.0 Chrome/30.0.0.0 Mobile Safari/537.36");
    }

    /**
     * Keeps the progress bar and the arrow buttons in step with page loads.
     */
    private class PageWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            ViewUtils.hide(webViewProgressBar);
            updateNavButtons();
            // Runs on every finished load, not only the first one.
            presenter.search();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            ViewUtils.show(webViewProgressBar);
            updateNavButtons();
        }

        /**
         * The WebView's error text is shown as a toast; the load is not retried.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            showToast(description);
        }

        /**
         * Loading the URL in the same view and returning true keeps every tapped link inside this
         * WebView instead of handing it to another app.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    /**
     * Each arrow is enabled only when the WebView has history in that direction; disabled arrows
     * are dimmed to half alpha.
     */
    private void updateNavButtons() {
        if (webView.canGoBack()) {
            enableButton(goBackWebViewButton);
        } else {
            disableButton(goBackWebViewButton);
        }

        if (webView.canGoForward()) {
            enableButton(goForwardWebViewButton);
        } else {
            disableButton(goForwardWebViewButton);
        }
    }

    @Override
    public void N() {
        super.N();
    }

    /**
     * Runs right after the views are bound, so with an empty history both arrows start out
     * disabled.
     */
    @Override
    protected void bindViews(View v) {
        super.bindViews(v);
        configureWebView();
        updateNavButtons();
    }

    @Override
    protected void subscribeToPresenter() {
        super.subscribeToPresenter();

        // Each URL from the presenter replaces the current page, and its load then goes through
        // PageWebViewClient like any other.
        addDisposable(presenter.getSearchUrls()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        webView.loadUrl(s);
                    }
                }));

        addDisposable(presenter.getDialogs()
                .subscribe(new Consumer<PhotoDetailsData>() {
                    @Override
                    public void accept(PhotoDetailsData dialogData) throws Exception {
                        DialogHelper.show(dialogData.getTitle(), dialogData.getMessage(), dialogData.getButtonTitle(),
                                getActivity(), dialogData.getAction());
                    }
                }));

        addDisposable(presenter.getRateEvents()
                .subscribe(new Consumer<AdLoadResult>() {
                    @Override
                    public void accept(AdLoadResult rateUs) throws Exception {
                       // Any rate event opens the app's rating page; the value it carries is not
                       // used.
                       IntentHelper.rateApp(getActivity());
                    }
                }));

        addDisposable(presenter.getRatingStream()
                .subscribe(new Consumer<AdLoadResult>() {
                    @Override
                    public void accept(AdLoadResult ratePrompRestore) throws Exception {
                        // Declared final so the confirmation callbacks below can use it.
                        final Activity activity = getActivity();

                        // A detached fragment, or A() returning false, ends the handler without
                        // showing a dialog.
                        if (getActivity() == null || !A()) {
                            return;
                        }

                        Runnable dismissDialogRunnable = new Runnable() {
                            @Override
                            public void run() {
                                presenter.disableRatePrompt();
                            }
                        };

                        // Yes starts the disable_ads purchase on the activity; no calls
                        // presenter.disableRatePrompt.
                        DialogHelper.showConfirmation(null, R.string.disable_ads_confirmation,
                                R.string.yes, R.string.no, true, activity,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        AdsManager.getInstance().purchase("disable_ads", activity);
                                    }
                                }, dismissDialogRunnable);
                    }
                }));

        addDisposable(presenter.getPageUrls()
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String url) throws Exception {
                        IntentHelper.openUrl(getActivity(), url);
                    }
                }));
    }

    /**
     * This both answers and acts: with history it steps the WebView back and returns true, so
     * MainActivity consumes the key; without history it returns false and the key falls through to
     * the default handling.
     */
    @Override
    public boolean hasBackButton() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * These click handlers are called from PhotoDetailsWebFragment_ViewBinding, so they must not
     * be private.
     */
    void goBackWebViewTapped() {
        webView.goBack();
    }

    void goForwardWebViewTapped() {
        webView.goForward();
    }

    void openLinkInBrowserTapped() {
        presenter.openSearchPage();
    }

    void refreshWebViewTapped() {
        webView.reload();
    }

    /**
     * The engine is stored as a Serializable under TYPE and cast back in createPresenter, so the
     * keys and the type used there must match.
     */
    public static Fragment newInstance(String uploadedImageUrl,
                                        ImageSearchPresenter.SearchEngine searchEngine) {

        Fragment fragment = new PhotoDetailsWebFragment();
        Bundle args = new Bundle();
        args.putString("UPLOADED_IMAGE_URL", uploadedImageUrl);
        args.putSerializable("TYPE", searchEngine);
        fragment.m(args);

        return fragment;
    }

    @Override
    protected ImageSearchPresenter createPresenter() {
        Bundle bundle = getArguments();

        return new ImageSearchPresenter(bundle.getString("UPLOADED_IMAGE_URL"),
                (ImageSearchPresenter.SearchEngine) bundle.getSerializable("TYPE"));

    }

    private void enableButton(ImageButton button) {
        button.setEnabled(true);
        button.setAlpha(1.0f);
    }

    private void disableButton(ImageButton button) {
        button.setEnabled(false);
        button.setAlpha(0.5f);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.photo_details_web_layout;
    }
}
