package com.welsazo.imagefinder.core;

import android.app.Activity;
import android.content.Intent;

import c.a.h;
import c.a.k;

import com.welsazo.imagefinder.App;

import java.lang.annotation.Annotation;
import java.lang.ref.WeakReference;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Callable;

import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.HttpException;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the activity for the actions that need one, and builds the Retrofit services, whose base
 * URLs are settings (string resources).
 */
public class ComponentInjector {
    private static final String VERSUS_APP_PACKAGE = "com.example.versus";
    private static WeakReference<Activity> activityRef = new WeakReference<>(null);

    public static void inject(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Starts the Versus app when it is installed; its store page is MoreFragment's link.
     */
    public static void openVersusApp() {
        Activity activity = activityRef.get();
        Intent launchIntent = activity.getPackageManager().getLaunchIntentForPackage(VERSUS_APP_PACKAGE);
        if (launchIntent != null) {
            activity.startActivity(launchIntent);
        }
    }

    public static <T> T createService(Class<T> service, int baseUrl) {
        return new Retrofit.Builder()
                .baseUrl(App.getAppContext().getString(baseUrl))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(new ObservableCallAdapterFactory())
                .build()
                .create(service);
    }

    /**
     * Lets a service method return an h: each subscription makes the call on the subscribing
     * thread, and a reply that is not 2xx is an HttpException.
     */
    private static class ObservableCallAdapterFactory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            if (getRawType(returnType) != h.class) {
                return null;
            }
            final Type bodyType = getParameterUpperBound(0, (ParameterizedType) returnType);
            return new CallAdapter<Object, h<Object>>() {
                @Override
                public Type responseType() {
                    return bodyType;
                }

                @Override
                public h<Object> adapt(final Call<Object> call) {
                    return h.a(new Callable<k<Object>>() {
                        @Override
                        public k<Object> call() throws Exception {
                            Response<Object> response = call.clone().execute();
                            if (!response.isSuccessful()) {
                                throw new HttpException(response);
                            }
                            return h.b(response.body());
                        }
                    });
                }
            };
        }
    }
}
