/*
 * Turns BannerAdListener and LowPriorityListener callbacks into an ordered list of short names,
 * which tests compare with the sequence they expect.
 */
package com.gartevan.sdk.banner;

import com.gartevan.sdk.common.LowPriorityListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Records each banner callback by a short name, in order.
 */
class RecordingListener implements BannerAdListener, LowPriorityListener {
    final List<String> events = new ArrayList<>();

    void record(String event) {
        events.add(event);
    }

    @Override
    public void onAdReady() {
        record("ready");
    }

    @Override
    public void onAdClose() {
        record("close");
    }

    @Override
    public void onAdShow() {
        record("show");
    }

    @Override
    public void onAdFailed(String message) {
        // The message is appended as given, so any text a wrapper adds to it shows up in the
        // expected string.
        record("failed:" + message);
    }

    @Override
    public void onAdClick() {
        record("click");
    }

    @Override
    public void onCreate() {
        record("create");
    }

    @Override
    public void onLoadLowPriorityFail() {
        record("lowPriorityFail");
    }

    @Override
    public void onLoadFailed() {
        // Recorded as "lowPriorityListener", not "lowPriorityFail", which keeps it apart from
        // onLoadLowPriorityFail.
        record("lowPriorityListener");
    }
}
