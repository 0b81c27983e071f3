package com.didi.safety.onesdk.callback;

/** Outcome of taking a picture, delivered on the main thread. */
public interface CaptureCallback {

    /** The picture as JPEG bytes. */
    class CaptureResult {
        public byte[] jpg;
    }

    void onCaptureFinished(CaptureResult result);

    void onCaptureFailed(Throwable throwable);
}
