package com.didi.safety.onesdk;

/** Receives the outcome of a verification run, on the main thread. */
public interface OneSdkCallback {
    void onResult(CollectResult result);
}
