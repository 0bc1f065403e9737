/*
 * Retrofit interface that fetches config_android.json from the base URL as an Observable
 * BackendConfig.
 */
package com.welsazo.imagefinder.model.retrofit_service;

import io.reactivex.Observable;

import retrofit2.http.GET;

public interface BackendService {
	@GET("config_android.json")
	Observable<BackendConfig> getConfig();
}
