/*
 * Bitmap helpers: rotate works at once, while scale and saveToFile wrap their reading, decoding
 * and writing in Observable.defer. That work therefore runs again on the subscribing thread at
 * each subscription, and its exceptions reach the subscriber as onError.
 */
package com.welsazo.imagefinder.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;

/**
 * Turns, scales and saves bitmaps. scale and saveToFile do their work when subscribed to.
 */
public class BitmapUtils {
    /**
     * createBitmap applies the matrix with filtering on; a 90 degree turn of a 600x400 bitmap
     * gives a 400x600 one.
     */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * Decodes the image at uri and scales it so that its longer side is size pixels.
     */
    public static Observable<Bitmap> scale(final Uri uri, final Integer size, final Context context) {
        return Observable.defer(new Callable<ObservableSource<Bitmap>>() {
            @Override
            public ObservableSource<Bitmap> call() throws Exception {
                Bitmap bitmap;
                // The stream is closed before the null check, so a failed decode still releases
                // it.
                try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
                // decodeStream answers null for data it can't read; the IOException turns that
                // into an error for the subscriber.
                if (bitmap == null) {
                    throw new IOException("Can't decode " + uri);
                }
                // The longer side sets the factor, and small images grow too: 600x400 with size
                // 300 gives 0.5 and 300x200, while size 1200 gives 2 and 1200x800.
                float factor = size.floatValue() / Math.max(bitmap.getWidth(), bitmap.getHeight());
                return Observable.just(Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * factor),
                        Math.round(bitmap.getHeight() * factor), true));
            }
        });
    }

    /**
     * Writes bitmap as the JPEG file name.jpg in the app's cache folder.
     */
    public static Observable<File> saveToFile(final Bitmap bitmap, final String name, final Context context) {
        return Observable.defer(new Callable<ObservableSource<File>>() {
            @Override
            public ObservableSource<File> call() throws Exception {
                // A second save under the same name overwrites the earlier file.
                File file = new File(context.getCacheDir(), name + ".jpg");
                try (FileOutputStream out = new FileOutputStream(file)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
                }
                return Observable.just(file);
            }
        });
    }
}
