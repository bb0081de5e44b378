/*
 * Events that TadCallbackProxy relays from the plugin to TadBannerAd.
 */
package com.gartevan.sdk.banner;

public interface TadAdCallback {
    void onCreate(Object banner);

    void onReady();

    void onFailed(String message);

    void onShow();

    void onClick();

    void onClose();
}
