// Stand-in for the GadPlugin ad service's native ad data, made from the pos id. Reports that the
// host makes by hand are only logged, as there is no ad server; data bound to a container tells
// its event listener of exposure, clicks and errors.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeADData {
    private final String posId;
    private NativeADEventListener eventListener;

    public NativeADData(String posId) {
        this.posId = posId;
    }

    public String getIconUrl() {
        return "drawable://" + android.R.drawable.star_on;
    }

    public String getTitle() {
        return "Title " + posId;
    }

    public String getDesc() {
        return "Description of " + posId;
    }

    public void onExposured(View view) {
        Log.i("GadPlugin", "exposure reported: " + posId);
    }

    public void onClicked(View view) {
        Log.i("GadPlugin", "click reported: " + posId);
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        eventListener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams params, List<View> clickableViews) {
        if(container == null) {
            eventListener.onADError(new AdError(4001, "no container to bind to"));
            return;
        }
        for(View view : clickableViews) {
            view.setOnClickListener(v -> eventListener.onADClicked());
        }
        container.post(() -> eventListener.onADExposed());
    }
}
