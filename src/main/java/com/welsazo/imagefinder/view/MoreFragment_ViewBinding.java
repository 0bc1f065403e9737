/*
 * Fills MoreFragment's list and version label from views in the inflated layout by their ids,
 * after the superclass binding has run.
 */
package com.welsazo.imagefinder.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.welsazo.imagefinder.R;

public class MoreFragment_ViewBinding extends BaseFragmentRx_ViewBinding {
  public MoreFragment_ViewBinding(MoreFragment target, View source) {
    super(target, source);

    target.recyclerView = Utils.b(source, R.id.recycler_view, "field 'recyclerView'", RecyclerView.class);
    target.appVersionTv = Utils.b(source, R.id.app_version_tv, "field 'appVersionTv'", TextView.class);
  }
}
