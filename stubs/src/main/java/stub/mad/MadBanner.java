// Stand-in for the MadPlugin ad service's banner: fills the host's container with a plain view of
// the pos id, no ad server. Like the real plugin, it calls the host's listener type as it is.
package stub.mad;

import android.content.Context;
import android.widget.FrameLayout;

import com.gartevan.sdk.banner.BannerAdListener;

import stub.PlainAdView;

public class MadBanner {
    private final FrameLayout container;

    public MadBanner(Context context, String posId, FrameLayout container, BannerAdListener listener) {
        this.container = container;
        if(posId == null || posId.isEmpty()) {
            listener.onAdFailed("no ad for an empty pos id");
            return;
        }
        container.addView(new PlainAdView(context, posId, listener::onAdShow, listener::onAdClick));
        listener.onAdReady();
    }

    public void onDestory() {
        container.removeAllViews();
    }
}
