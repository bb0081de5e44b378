/*
 * Builds one Robolectric activity with a vertical LinearLayout as its content and adds each
 * banner's view to it in turn: native slots 2001 to 2004, then an Oad, a plugin and a Tad banner
 * with fixed position ids. Nothing is asserted, so the printed output is the result.
 */
package com.gartevan.sdk.banner;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;

import com.gartevan.sdk.mobad.MobAdGlobals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's example, outside the default test run: an app's part under Robolectric. It makes
 * the SDK's init call, creates each kind of banner, shows its view and prints each callback.
 */
@RunWith(RobolectricTestRunner.class)
public class BannerExample {
    private Activity activity;
    private LinearLayout layout;

    @Test
    public void run() throws InterruptedException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Comes before any banner, since AdConfig reads appContext on first use.
        MobAdGlobals.init(activity);
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        activity.setContentView(layout);
        for(String slot : new String[]{"2001", "2002", "2003", "2004"}) {
            show(new NativeBannerAd(activity, Integer.parseInt(slot), printer("native slot " + slot)));
        }
        show(new OadBannerAd(activity, "oad-example", printer("OadBannerAd")));
        show(new PluginBannerAd(activity, "mad-example", printer("PluginBannerAd")));
        show(new TadBannerAd(activity, "tad-example", printer("TadBannerAd")));
        // Gives the stats reports time to reach the server.
        Thread.sleep(1000);
    }

    private void show(BannerAdRef banner) {
        // Idling the main looper before and after adding the view runs every task queued on it, so
        // each banner's callbacks print before the next banner starts.
        shadowOf(Looper.getMainLooper()).idle();
        layout.addView(banner.getAdView());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecordingListener printer(final String name) {
        return new RecordingListener() {
            @Override
            void record(String event) {
                // Each recorded event is printed with the banner's name in front.
                System.out.println(name + ": " + event);
            }
        };
    }
}
