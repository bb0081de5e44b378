// Stand-in ad plugins' ad: a line of text naming the pos id, which tells when it is first shown
// (attached to a window) and when it is clicked.
package stub;

import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

public class PlainAdView extends TextView {
    public PlainAdView(Context context, String posId, Runnable onShow, final Runnable onClick) {
        super(context);
        setText("Ad " + posId);
        setTextColor(Color.BLACK);
        setBackgroundColor(Color.rgb(255, 236, 179));
        setPadding(16, 16, 16, 16);
        setOnClickListener(v -> onClick.run());
        // A view's posted work runs once it is attached to a window.
        post(onShow);
    }
}
