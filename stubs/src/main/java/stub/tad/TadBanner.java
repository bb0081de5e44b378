// Stand-in for the TadPlugin ad service's banner: hands itself over through onCreate, then shows a
// plain view of the pos id, no ad server.
package stub.tad;

import android.content.Context;
import android.view.View;

import stub.PlainAdView;

public class TadBanner {
    private final Context context;
    private final String posId;
    private final TadListener listener;
    private View bannerView;

    public TadBanner(Context context, String posId, TadListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        listener.onCreate(this);
        if(posId == null || posId.isEmpty()) {
            listener.onAdFailed("no ad for an empty pos id");
            return;
        }
        bannerView = new PlainAdView(context, posId, listener::onAdShow, listener::onAdClick);
        listener.onAdReady();
    }

    public View getBannerView() {
        return bannerView;
    }

    public void destroy() {
        bannerView = null;
    }
}
