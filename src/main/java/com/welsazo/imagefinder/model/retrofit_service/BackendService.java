package com.welsazo.imagefinder.model.retrofit_service;

import c.a.h;

import retrofit2.http.GET;

public interface BackendService {
	/**
	 * The path is relative, so it resolves against the Retrofit instance's base URL.
	 */
	@GET("config_android.json")
	h<BackendConfig> getConfig();
}
