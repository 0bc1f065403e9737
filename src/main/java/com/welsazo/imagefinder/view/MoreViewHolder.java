/*
 * Holds one menu row, a title and an optional icon, whose views ButterKnife.bind fills in the
 * constructor; bind then copies a ListItem into them and hides the icon view when the item has no
 * icon.
 */
package com.welsazo.imagefinder.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.welsazo.imagefinder.core.ListItem;

public class MoreViewHolder extends RecyclerView.ViewHolder {

    TextView titleTv;
    ImageView imageView;

    public MoreViewHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this,itemView);
    }

    public void bind(ListItem listItem) {
        titleTv.setText(listItem.getTitle());
        imageView.setImageDrawable(listItem.getIcon());
        imageView.setVisibility(listItem.getIcon() == null ? View.GONE : View.VISIBLE);
    }
}
