// Stand-in for the TadPlugin ad service's banner listener.
package stub.tad;

public interface TadListener {
    void onCreate(Object banner);

    void onAdReady();

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClick();
}
