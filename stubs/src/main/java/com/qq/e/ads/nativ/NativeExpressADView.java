// Stand-in for the GadPlugin ad service's template ad view: render() draws a plain view of the pos id.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import stub.PlainAdView;

public class NativeExpressADView extends FrameLayout {
    private final String posId;
    private final NativeADListener listener;

    public NativeExpressADView(Context context, String posId, NativeADListener listener) {
        super(context);
        this.posId = posId;
        this.listener = listener;
    }

    public void render() {
        removeAllViews();
        addView(new PlainAdView(getContext(), posId, listener::onADExposure, listener::onADClicked));
    }
}
