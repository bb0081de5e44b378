// Stand-in for the OadPlugin ad service's banner: a plain view of the pos id, no ad server.
package stub.oad;

import android.content.Context;
import android.view.View;

import stub.PlainAdView;

public class OadBanner {
    private final Context context;
    private final String posId;
    private final OadListener listener;
    private View adView;

    public OadBanner(Context context, String posId, OadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAd() {
        if(posId == null || posId.isEmpty()) {
            listener.onAdFailed("no ad for an empty pos id");
            return;
        }
        adView = new PlainAdView(context, posId, listener::onAdShow, listener::onAdClick);
        listener.onAdReady();
    }

    public View getAdView() {
        return adView;
    }

    public void destroyAd() {
        adView = null;
    }
}
