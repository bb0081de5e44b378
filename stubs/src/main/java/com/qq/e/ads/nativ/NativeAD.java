// Stand-in for the GadPlugin ad service's native ad loader, no ad server: it makes a plain ad of
// the kind asked for ("data", "bound", "templet", else a view) from the pos id.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;

import stub.PlainAdView;

public class NativeAD {
    private final Context context;
    private final String posId;
    private final String kind;
    private final NativeADListener listener;

    public NativeAD(Context context, String posId, String kind, NativeADListener listener) {
        this.context = context;
        this.posId = posId;
        this.kind = kind;
        this.listener = listener;
    }

    public void loadAD() {
        if(posId == null || posId.isEmpty()) {
            listener.onNoAD(new AdError(5004, "no ad for an empty pos id"));
            return;
        }
        if("data".equals(kind) || "bound".equals(kind)) {
            listener.onCreate(new NativeADData(posId));
        } else if("templet".equals(kind)) {
            listener.onCreate(new NativeExpressADView(context, posId, listener));
        } else {
            listener.onCreate(new PlainAdView(context, posId, listener::onADExposure, listener::onADClicked));
        }
        listener.onADReceiv();
    }
}
