/*
 * Base for fragments paired with a presenter of type T. onCreateView runs in a fixed order:
 * inflate the subclass layout, bind views, create the presenter, pass it the arguments, then let
 * the subclass subscribe. This order means subscriptions find bound views and a live presenter.
 * All subscriptions go into one CompositeDisposable, which I() clears together with the
 * presenter's own; N() calls presenter.dismiss().
 */
package com.welsazo.imagefinder.view;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Optional;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.welsazo.imagefinder.presenter.BasePresenter;
import com.welsazo.imagefinder.util.ToastUtils;

public abstract class BaseFragmentRx<T extends BasePresenter> extends Fragment {
	protected T presenter;
	/**
	 * I() uses clear rather than dispose, so the container stays usable for subscriptions added
	 * later.
	 */
	private final CompositeDisposable disposables = new CompositeDisposable();

	public boolean hasBackButton() {
		return false;
	}

	@Override
	public void I() {
		super.I();
		disposables.clear();
		presenter.clearDisposables();
	}

	@Override
	public void N() {
		super.N();
		presenter.dismiss();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(getLayoutId(), container, false);
		// The empty listener makes the root view consume taps, so they don't reach views
		// underneath it.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		bindViews(view);
		presenter = createPresenter();
		// onCreate runs before subscribeToPresenter, so a value emitted here reaches the view only
		// if its subject keeps the latest value.
		presenter.onCreate(getArguments());
		subscribeToPresenter();
		return view;
	}

	protected void bindViews(View view) {
		ButterKnife.bind(this, view);
	}

	protected abstract T createPresenter();

	/**
	 * CameraFragment calls super first and keeps this toast subscription; an override that skips
	 * super loses it.
	 */
	protected void subscribeToPresenter() {
		addDisposable(presenter.getMessages()
				.subscribe(new Consumer<String>() {
					@Override
					public void accept(String message) {
						showToast(message);
					}
				}));
	}

	/**
	 * Called from BaseFragmentRx_ViewBinding, and only when the layout contains a back_button
	 * view.
	 */
	@Optional
	void backTapped() {
		b().getSupportFragmentManager().d();
	}

	protected void showToast(String message) {
		FragmentActivity activity = b();
		// A null result from b() drops the message without showing it.
		if (activity == null) {
			return;
		}
		ToastUtils.show(activity, message);
	}

	protected void navigateTo(Fragment fragment) {
		((MainActivity) b()).showFragment(fragment);
	}

	protected void addDisposable(Disposable disposable) {
		disposables.add(disposable);
	}

	protected void requestPermission(String permission, int requestCode) {
		// Below API level M this does nothing, so no permission result callback follows from it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			b().requestPermissions(new String[] {permission}, requestCode);
		}
	}

	protected abstract int getLayoutId();
}
