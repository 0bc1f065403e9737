/*
 * RecyclerView adapter that shows ListItems in more_item rows through MoreViewHolder and turns row
 * taps into ClickAction events. setItems replaces the whole list and triggers a full rebind. Each
 * bind attaches a listener that looks up the item at the bound position and pushes its ClickAction
 * to the clicks PublishSubject. That subject delivers only to current subscribers, so taps made
 * before anyone subscribes are not replayed.
 */
package com.welsazo.imagefinder.presenter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import io.reactivex.subjects.PublishSubject;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.ListItem;
import com.welsazo.imagefinder.view.MoreViewHolder;

import java.util.ArrayList;
import java.util.List;

public class ResultAdapter extends RecyclerView.Adapter<MoreViewHolder> {
	private final PublishSubject<ListItem.ClickAction> clicks = PublishSubject.create();
	private List<ListItem> items = new ArrayList<>();
	private Context context;

	public ResultAdapter(Context context) {
		this.context = context;
	}

	@Override
	public MoreViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.more_item, null);
		return new MoreViewHolder(view);
	}

	public PublishSubject<ListItem.ClickAction> getClicks() {
		return clicks;
	}

	/**
	 * Stores the given list reference rather than a copy; notifyDataSetChanged rebinds every
	 * visible row.
	 */
	public void setItems(List<ListItem> items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public void onBindViewHolder(MoreViewHolder viewHolder, final int position) {
		viewHolder.bind(items.get(position));
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The item is looked up when the tap happens, using the position captured when the
				// row was bound.
				ListItem.ClickAction clickAction = items.get(position).getClickAction();
				clicks.onNext(clickAction);
			}
		});
	}

	@Override
	public int getItemCount() {
		// Starts at zero from the initial empty list, so nothing renders until setItems is called.
		return items.size();
	}

}
