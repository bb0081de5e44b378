/*
 * Builds a form-encoded POST body from four event fields and sends it to AdConfig's statUrl on one
 * worker thread, so reports leave in the order reportEvent was called. Every failure, an empty or
 * malformed URL included, is only logged; nothing is retried or returned to the caller.
 */
package com.gartevan.sdk.stat;

import com.gartevan.sdk.mobad.AdConfig;
import com.gartevan.sdk.util.LogUtil;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Sends each ad event to the stats server named in the settings, one at a time and off the main
 * thread.
 */
public class StatReporter {
    private static final StatReporter instance = new StatReporter();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static StatReporter getInstance() {
        return instance;
    }

    public void reportEvent(final String plugin, final String type, final String result, final String posId) {
        // The URL is read on the caller's thread at call time, not when the task runs.
        final String statUrl = AdConfig.getInstance().getStatUrl();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    // plugin and posId are URL-encoded, while type and result are appended as
                    // given; String.valueOf turns a null posId into "null". A posId of "stat test"
                    // becomes "posId=stat+test".
                    String body = "plugin=" + URLEncoder.encode(plugin, "UTF-8") + "&type=" + type
                            + "&result=" + result + "&posId=" + URLEncoder.encode(String.valueOf(posId), "UTF-8");
                    HttpURLConnection conn = (HttpURLConnection) new URL(statUrl).openConnection();
                    // The three-second limits bound how long one report can hold up the queue
                    // behind it.
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(3000);
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        out.write(body.getBytes("UTF-8"));
                    }
                    // getResponseCode completes the exchange, so the request is sent even though
                    // the response is only logged.
                    LogUtil.d("stat " + body + ": " + conn.getResponseCode());
                    conn.disconnect();
                } catch (Exception e) {
                    LogUtil.i("stat send failed: " + e);
                }
            }
        });
    }
}
