/*
 * NativeAdData implements it with exposure and clicks reported by hand; NativeAdDataImpl uses
 * setNativeAdEventListener and bindAdToView so that the plugin reports them.
 */
package com.gartevan.sdk.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

/**
 * A native ad's data, shown by the banner in its own views.
 */
public interface NativeADDataRef {
    String getIconUrl();

    String getTitle();

    String getDesc();

    void setNativeAdEventListener();

    void bindAdToView(Context context, Object container, FrameLayout.LayoutParams params, List<View> clickableViews);

    void onExposured(View view);

    void onClicked(View view);
}
