package com.welsazo.imagefinder.core;

/**
 * A signal with no data: something happened (an ad or purchase load, a dismiss, a tap).
 */
public enum AdLoadResult {
    INSTANCE
}
