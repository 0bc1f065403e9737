/*
 * Binds the tab bar screen's views to TabBarFragment's fields after the parent binding has run,
 * and sends taps on the more button to moreTapped.
 */
package com.welsazo.imagefinder.view;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welsazo.imagefinder.R;

public class TabBarFragment_ViewBinding extends BaseFragmentRx_ViewBinding {
  public TabBarFragment_ViewBinding(final TabBarFragment target, View source) {
    super(target, source);

    target.navBarBackgroundIv = Utils.b(source, R.id.nav_bar_background_iv, "field 'navBarBackgroundIv'", ImageView.class);
    target.tabLayout = Utils.b(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.b(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
    // findRequiredView looks the button up by id; the DebouncingOnClickListener drops taps that
    // come in quick succession, so a double tap doesn't run moreTapped twice.
    Utils.findRequiredView(source, R.id.more_button, "method 'moreTapped'").setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.moreTapped();
      }
    });
  }
}
