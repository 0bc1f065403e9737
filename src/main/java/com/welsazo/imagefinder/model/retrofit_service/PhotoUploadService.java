/*
 * Retrofit interface that posts one image as a multipart part to the "api" path and emits the
 * parsed PhotoUploadResponse.
 */
package com.welsazo.imagefinder.model.retrofit_service;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface PhotoUploadService {
	@Multipart
	@POST("api")
	Observable<PhotoUploadResponse> uploadImage(@Part MultipartBody.Part image);
}
