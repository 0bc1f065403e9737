/*
 * Gson model of the upload reply; getImgUrl returns the JSON field data.img_url.
 */
package com.welsazo.imagefinder.model.retrofit_service;

import com.google.gson.annotations.SerializedName;

public class PhotoUploadResponse {
	private Data data;

	public String getImgUrl() {
		return data.imgUrl;
	}

	private class Data {
		@SerializedName("img_url")
		private String imgUrl;
	}
}
