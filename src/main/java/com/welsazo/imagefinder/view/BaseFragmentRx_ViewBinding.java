/*
 * Binds the optional back_button of a BaseFragmentRx layout; if the view is absent nothing is
 * wired, and otherwise a click calls backTapped.
 */
package com.welsazo.imagefinder.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.a.a_2;

import com.welsazo.imagefinder.R;

public class BaseFragmentRx_ViewBinding implements Unbinder {
	public BaseFragmentRx_ViewBinding(final BaseFragmentRx target, View view) {
		View backButton = view.findViewById(R.id.back_button);
		if (backButton != null) {
			backButton.setOnClickListener(new a_2() {
				public void a(View v) {
					target.backTapped();
				}
			});
		}
	}
}
