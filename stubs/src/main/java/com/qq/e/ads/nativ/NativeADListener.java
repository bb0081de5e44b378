// Stand-in for the GadPlugin ad service's ad listener.
package com.qq.e.ads.nativ;

import com.qq.e.comm.util.AdError;

public interface NativeADListener {
    void onCreate(Object ad);

    void onADReceiv();

    void onNoAD(AdError error);

    void onADExposure();

    void onADClicked();
}
