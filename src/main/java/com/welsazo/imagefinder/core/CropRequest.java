package com.welsazo.imagefinder.core;

import android.net.Uri;

/**
 * The image to crop and the file the crop is written to.
 */
public class CropRequest {
    private final Uri sourceUri;
    private final Uri destinationUri;

    public CropRequest(Uri sourceUri, Uri destinationUri) {
        this.sourceUri = sourceUri;
        this.destinationUri = destinationUri;
    }

    public Uri getSourceUri() {
        return sourceUri;
    }

    public Uri getDestinationUri() {
        return destinationUri;
    }
}
