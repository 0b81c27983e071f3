package com.didi.safety.onesdk.callback;

/**
 * Told when the detection algorithm has actually been started.
 */
public interface AlgoCallback {
    void onAlgoStart();
}
