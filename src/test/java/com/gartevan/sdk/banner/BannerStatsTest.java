/*
 * Checks stats reporting end to end against a local HTTP server bound to the host, port and path
 * of the configured statUrl, collecting each request body in a queue. bodiesUpToAReport sends a
 * marker report to know that all earlier reports have arrived, which relies on StatReporter's
 * single worker thread. One test checks the body format; the other checks that a Tad banner made
 * ready and shown gives exactly two reports for its position id.
 */
package com.gartevan.sdk.banner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.gartevan.sdk.mobad.AdConfig;
import com.gartevan.sdk.mobad.MobAdGlobals;
import com.gartevan.sdk.stat.StatReporter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class BannerStatsTest {
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        // Must precede AdConfig.getInstance: the singleton reads the asset through appContext once
        // and would otherwise keep an empty config, with an empty statUrl.
        MobAdGlobals.init(RuntimeEnvironment.getApplication());
        URI statUrl = URI.create(AdConfig.getInstance().getStatUrl());
        // A backlog of 0 leaves the queue length to the system.
        server = HttpServer.create(new InetSocketAddress(statUrl.getHost(), statUrl.getPort()), 0);
        server.createContext(statUrl.getPath(), exchange -> {
            bodies.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Status 204 with length -1 sends no response body.
            exchange.sendResponseHeaders(204, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Reports one more event and returns the bodies received up to and with it. Events are sent in
     * order, so every earlier report has arrived by then.
     */
    private List<String> bodiesUpToAReport() throws InterruptedException {
        StatReporter.getInstance().reportEvent("TadPlugin", "3", "0", "stat test");
        List<String> received = new ArrayList<>();
        String body;
        do {
            // Waits up to ten seconds for each body; a timeout adds null and ends the loop, so a
            // lost report shows up as a null last element.
            body = bodies.poll(10, TimeUnit.SECONDS);
            received.add(body);
        } while(body != null && !body.contains("stat+test"));
        return received;
    }

    @Test
    public void anEventReachesTheConfiguredStatsServer() throws Exception {
        List<String> received = bodiesUpToAReport();
        // The marker is the last body; type and result appear exactly as passed, since they aren't
        // encoded.
        assertEquals("plugin=TadPlugin&type=3&result=0&posId=stat+test", received.get(received.size() - 1));
    }

    @Test
    public void aTadBannerReportsEachEventOnceWhenReadyAndShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // No app listener is given; the test looks only at the reports.
        TadBannerAd banner = new TadBannerAd(activity, "tad-stat", null);
        shadowOf(Looper.getMainLooper()).idle();
        activity.setContentView(banner.getAdView());
        shadowOf(Looper.getMainLooper()).idle();
        List<String> tad = new ArrayList<>();
        for(String body : bodiesUpToAReport()) {
            // Only bodies ending with this position id are kept, which drops the marker and any
            // other banner's reports.
            if(body != null && body.endsWith("posId=tad-stat")) {
                tad.add(body);
            }
        }
        // Exactly these two reports, once each and in this order.
        assertEquals(Arrays.asList("plugin=TadPlugin&type=1&result=1&posId=tad-stat",
                "plugin=TadPlugin&type=2&result=1&posId=tad-stat"), tad);
    }
}
