package com.welsazo.imagefinder.model.retrofit_service;

import c.a.h;

import retrofit2.q.d_2;

public interface BackendService {
	/**
	 * The path is relative, so it resolves against the Retrofit instance's base URL.
	 */
	@d_2("config_android.json")
	h<BackendConfig> getConfig();
}
