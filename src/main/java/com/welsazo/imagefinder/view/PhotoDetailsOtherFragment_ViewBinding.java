/*
 * Binds the two promo rows as plain views and the ad banner by their ids after the superclass
 * binding. findRequiredView throws when the layout lacks an id, so both rows must exist in the
 * layout this fragment inflates.
 */
package com.welsazo.imagefinder.view;

import android.view.View;

import butterknife.internal.Utils;

import com.google.android.gms.ads.AdView;
import com.welsazo.imagefinder.R;

public class PhotoDetailsOtherFragment_ViewBinding extends BaseFragmentRx_ViewBinding {
  public PhotoDetailsOtherFragment_ViewBinding(PhotoDetailsOtherFragment target, View source) {
    super(target, source);

    target.actorSherlockLayout = Utils.findRequiredView(source, R.id.actor_sherlock_layout, "field 'actorSherlockLayout'");
    target.faceSherlockLayout = Utils.findRequiredView(source, R.id.face_sherlock_layout, "field 'faceSherlockLayout'");
    target.adView = Utils.b(source, R.id.ad_view, "field 'adView'", AdView.class);
  }
}
