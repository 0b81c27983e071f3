package com.didi.safety.onesdk.callback;

/** Lets the caller see the camera frames and their quality during a face capture. */
public interface PreviewDataCallback {
    /** A frame; last is true for the final frame delivered. */
    void onPreviewCallback(byte[] data, boolean last);

    /** The quality of the frames; active is false once reporting stops. */
    void onFrameQualityCallback(boolean active, int quality);
}
