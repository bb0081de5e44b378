/*
 * Has no setters. BannerAdLoader uses code -1 for its own failures, and NativeAdDataImpl copies
 * the plugin error's fields.
 */
package com.gartevan.sdk.util;

/**
 * An error code with its message, as a plugin reports it.
 */
public class AdError {
    private int errorCode;
    private String errorMsg;

    public AdError(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
