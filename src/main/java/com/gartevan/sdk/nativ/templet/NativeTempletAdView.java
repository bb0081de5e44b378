/*
 * Holds the plugin's view and calls its no-argument render by reflection; a missing method or a
 * failure is printed and rendering is skipped.
 */
package com.gartevan.sdk.nativ.templet;

import android.view.View;

/**
 * A template ad over the plugin's own view.
 */
public class NativeTempletAdView implements NativeTempletAdViewRef {
    private final View adView;

    public NativeTempletAdView(View adView) {
        this.adView = adView;
    }

    @Override
    public View getAdView() {
        return adView;
    }

    @Override
    public void render() {
        try {
            adView.getClass().getMethod("render").invoke(adView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
