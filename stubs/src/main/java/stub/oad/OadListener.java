// Stand-in for the OadPlugin ad service's banner listener.
package stub.oad;

public interface OadListener {
    void onAdReady();

    void onAdFailed(String msg);

    void onAdShow();

    void onAdClick();
}
