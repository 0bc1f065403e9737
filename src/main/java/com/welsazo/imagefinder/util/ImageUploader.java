package com.welsazo.imagefinder.util;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import com.welsazo.imagefinder.R;
import com.welsazo.imagefinder.core.ComponentInjector;
import com.welsazo.imagefinder.model.retrofit_service.PhotoUploadResponse;
import com.welsazo.imagefinder.model.retrofit_service.PhotoUploadService;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Sends an image file to the image host as one multipart part and answers the URL that the host
 * serves it at. The request is made when the result is subscribed to.
 */
public class ImageUploader {
    public static Observable<String> upload(File file) {
        MultipartBody.Part image = MultipartBody.Part.createFormData("image", file.getName(),
                RequestBody.create(MediaType.parse("image/jpeg"), file));
        return ComponentInjector.createService(PhotoUploadService.class, R.string.image_host_url)
                .uploadImage(image)
                .map(new Function<PhotoUploadResponse, String>() {
                    @Override
                    public String apply(PhotoUploadResponse response) {
                        return response.getImgUrl();
                    }
                });
    }
}
