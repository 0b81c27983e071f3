package com.didi.safety.onesdk.listener;

/**
 * onPreviewStarted receives a String argument, while onPreviewStopped carries no data at all.
 */
public interface PreviewStateListener {
    void onPreviewStarted(String previewStarted);

    void onPreviewStopped();
}
