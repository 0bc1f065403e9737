/*
 * Binds the WebView, the progress bar and three navigation buttons of PhotoDetailsWebFragment by
 * their ids, and wires each button, plus the open-in-browser button, to its handler method on the
 * fragment. Every listener is a ButterKnife DebouncingOnClickListener, which drops rapid repeat
 * clicks before they reach the handler.
 */
package com.welsazo.imagefinder.view;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsazo.imagefinder.R;

public class PhotoDetailsWebFragment_ViewBinding extends BaseFragmentRx_ViewBinding {
  /**
   * target is final because the anonymous listeners below call its handler methods.
   */
  public PhotoDetailsWebFragment_ViewBinding(final PhotoDetailsWebFragment target, View source) {
    super(target, source);

    // view is reused for each button lookup; each listener is set on the view that
    // findRequiredView returned for that id.
    View view;
    target.webView = Utils.b(source, R.id.web_view, "field 'webView'", WebView.class);
    target.webViewProgressBar = Utils.findRequiredView(source, R.id.web_view_progress_bar, "field 'webViewProgressBar'");
    view = Utils.findRequiredView(source, R.id.refresh_web_view_button, "field 'refreshWebViewButton' and method 'refreshWebViewTapped'");
    target.refreshWebViewButton = Utils.a(view, R.id.refresh_web_view_button, "field 'refreshWebViewButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.refreshWebViewTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_back_web_view_button, "field 'goBackWebViewButton' and method 'goBackWebViewTapped'");
    target.goBackWebViewButton = Utils.a(view, R.id.go_back_web_view_button, "field 'goBackWebViewButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goBackWebViewTapped();
      }
    });
    view = Utils.findRequiredView(source, R.id.go_forward_web_view_button, "field 'goForwardWebViewButton' and method 'goForwardWebViewTapped'");
    target.goForwardWebViewButton = Utils.a(view, R.id.go_forward_web_view_button, "field 'goForwardWebViewButton'", ImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.goForwardWebViewTapped();
      }
    });
    // This button has no field; it is looked up only to attach its click handler, and
    // findRequiredView throws if the layout lacks it.
    view = Utils.findRequiredView(source, R.id.open_link_in_browser_button, "method 'openLinkInBrowserTapped'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.openLinkInBrowserTapped();
      }
    });
  }
}
