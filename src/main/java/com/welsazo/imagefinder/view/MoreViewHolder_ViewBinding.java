/*
 * Assigns MoreViewHolder's title and icon views from the row view by their ids; it has no
 * superclass step, since the holder extends RecyclerView.ViewHolder directly.
 */
package com.welsazo.imagefinder.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welsazo.imagefinder.R;

public class MoreViewHolder_ViewBinding implements Unbinder {
  public MoreViewHolder_ViewBinding(MoreViewHolder target, View source) {

    target.titleTv = Utils.b(source, R.id.title_tv, "field 'titleTv'", TextView.class);
    target.imageView = Utils.b(source, R.id.image_view, "field 'imageView'", ImageView.class);
  }
}
