package com.welsazo.imagefinder.util;

import android.net.Uri;

import java.io.File;

public class FileUtils {
    /**
     * Deletes the file that a file URI names.
     */
    public static boolean deleteFile(Uri uri) {
        return new File(uri.getPath()).delete();
    }
}
