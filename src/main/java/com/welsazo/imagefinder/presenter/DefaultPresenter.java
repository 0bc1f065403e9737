/*
 * Presenter that adds nothing to what BasePresenter already does.
 */
package com.welsazo.imagefinder.presenter;

public class DefaultPresenter extends BasePresenter {
	public DefaultPresenter() {
	}
}
