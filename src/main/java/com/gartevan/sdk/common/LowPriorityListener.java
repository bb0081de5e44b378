/*
 * One callback with no arguments: the cause of the failure is not passed.
 */
package com.gartevan.sdk.common;

/**
 * Told when a banner's load fails, so that the caller can move on to another source.
 */
public interface LowPriorityListener {
    void onLoadFailed();
}
