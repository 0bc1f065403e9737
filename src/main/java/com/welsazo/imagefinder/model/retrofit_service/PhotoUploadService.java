package com.welsazo.imagefinder.model.retrofit_service;

import c.a.h;

import okhttp3.MultipartBody;

import retrofit2.q.i;
import retrofit2.q.l;
import retrofit2.q.n;

public interface PhotoUploadService {
	/**
	 * Sends one image part to the relative path api; the reply is parsed as PhotoUploadResponse.
	 */
	@i
	@l("api")
	h<PhotoUploadResponse> uploadImage(@n MultipartBody.Part image);
}
