package com.welsazo.imagefinder.model.retrofit_service;

import com.google.gson.s.c_2;

public class BackendConfig {
	private Params params;

	/**
	 * Every getter throws NullPointerException when the config JSON has no params object.
	 */
	public boolean shouldShowCameraBanner() {
		return params.showCameraBanner;
	}

	public boolean shouldShowPhotoDetailsBanner() {
		return params.showPhotoDetailsBanner;
	}

	public boolean shouldShowFaceSherlockSearch() {
		return params.showFaceSherlockSearch;
	}

	public boolean shouldShowActorSherlockSearch() {
		return params.showActorSherlockSearch;
	}

	public int getRewardedVideoSearchLinkInterval() {
		return params.rewardedVideoSearchLinkInterval;
	}

	public int getInterstitialInterval() {
		return params.interstitialInterval;
	}

	public int getAskToRateAppInterval() {
		return params.askToRateAppInterval;
	}

	/**
	 * Fields are read by the JSON key in each annotation. An interval key missing from the JSON
	 * leaves that interval at 0.
	 */
	private class Params {
		@c_2("SHOW_PHOTO_DETAILS_BANNER")
		private boolean showPhotoDetailsBanner;
		@c_2("SHOW_FACE_SHERLOCK_SEARCH")
		private boolean showFaceSherlockSearch = true;
		@c_2("SHOW_ACTOR_SHERLOCK_SEARCH")
		private boolean showActorSherlockSearch = true;
		@c_2("INTERSTITIAL_INTERVAL")
		private int interstitialInterval;
		@c_2("ASK_TO_RATE_APP_INTERVAL")
		private int askToRateAppInterval;
		@c_2("REWARDED_VIDEO_SEARCH_LINK_INTERVAL")
		private int rewardedVideoSearchLinkInterval;
		@c_2("SHOW_CAMERA_BANNER")
		private boolean showCameraBanner = true;
	}
}
