package it.sephiroth.android.library.picasso;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Picasso's RequestCreator under its shrunk member names: a() centerCrop, b()
 * centerInside, c() fit. It decodes the image on the calling thread.
 */
public class RequestCreator {
    private final Context context;
    private final Uri uri;
    private ImageView.ScaleType scaleType = ImageView.ScaleType.FIT_CENTER;

    RequestCreator(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    /** centerCrop */
    public RequestCreator a() {
        scaleType = ImageView.ScaleType.CENTER_CROP;
        return this;
    }

    /** centerInside */
    public RequestCreator b() {
        scaleType = ImageView.ScaleType.CENTER_INSIDE;
        return this;
    }

    /** fit: the image is drawn to the view's bounds by its scale type, so no resize is kept here. */
    public RequestCreator c() {
        return this;
    }

    public void into(ImageView target) {
        into(target, null);
    }

    public void into(ImageView target, Callback callback) {
        Bitmap bitmap = null;
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            bitmap = BitmapFactory.decodeStream(in);
        } catch (IOException | RuntimeException e) {
            // Reported below as an error, as Picasso does.
        }
        if (bitmap == null) {
            if (callback != null) {
                callback.onError();
            }
            return;
        }
        target.setScaleType(scaleType);
        target.setImageBitmap(bitmap);
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
