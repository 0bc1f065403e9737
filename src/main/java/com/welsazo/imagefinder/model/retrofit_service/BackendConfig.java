/*
 * Wraps the remote configuration that BackendService downloads. Gson fills the nested Params
 * object from the JSON "params" object, using the upper-case keys named in @SerializedName. The
 * public getters expose its banner flags, search-option flags and interval counts, and Params
 * itself stays private.
 */
package com.welsazo.imagefinder.model.retrofit_service;

import com.google.gson.annotations.SerializedName;

public class BackendConfig {
	/**
	 * Filled from the JSON key "params"; every getter reads through this reference.
	 */
	private Params params;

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
	 * Private inner holder, so the getters above are the only code that reads these fields.
	 */
	private class Params {
		@SerializedName("SHOW_PHOTO_DETAILS_BANNER")
		private boolean showPhotoDetailsBanner;
		@SerializedName("SHOW_FACE_SHERLOCK_SEARCH")
		private boolean showFaceSherlockSearch = true;
		@SerializedName("SHOW_ACTOR_SHERLOCK_SEARCH")
		private boolean showActorSherlockSearch = true;
		@SerializedName("INTERSTITIAL_INTERVAL")
		private int interstitialInterval;
		@SerializedName("ASK_TO_RATE_APP_INTERVAL")
		private int askToRateAppInterval;
		@SerializedName("REWARDED_VIDEO_SEARCH_LINK_INTERVAL")
		private int rewardedVideoSearchLinkInterval;
		@SerializedName("SHOW_CAMERA_BANNER")
		private boolean showCameraBanner = true;
	}
}
