/*
 * NativeAdFactory calls exactly one of the three loaded methods for each received ad, chosen by
 * the slot's kind; onLoadLowPriorityFail follows onAdFailed only for low-priority loads.
 */
package com.gartevan.sdk.banner;

import android.view.View;

import com.gartevan.sdk.nativ.NativeADDataRef;
import com.gartevan.sdk.nativ.templet.NativeTempletAdViewRef;

/**
 * What NativeAdFactory hands back to a native banner, one method for each kind of ad.
 */
public interface NativeBannerCallback {
    void onNativeAdLoaded(NativeADDataRef data);

    void onTempletAdLoaded(NativeTempletAdViewRef ref);

    void onViewAdLoaded(View view);

    void onAdFailed(String err);

    void onAdClick();

    void onLoadLowPriorityFail();
}
