package it.sephiroth.android.library.picasso;

import android.content.Context;
import android.net.Uri;

/**
 * Stand-in for Picasso: loads a local image (file or content URI) into an ImageView.
 */
public class Picasso {
    private final Context context;

    private Picasso(Context context) {
        this.context = context;
    }

    public static Picasso with(Context context) {
        return new Picasso(context);
    }

    public RequestCreator load(String path) {
        return load(Uri.parse(path));
    }

    public RequestCreator load(Uri uri) {
        return new RequestCreator(context, uri);
    }
}
