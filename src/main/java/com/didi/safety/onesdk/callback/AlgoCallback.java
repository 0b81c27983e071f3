package com.didi.safety.onesdk.callback;

/**
 * Marker interface with no methods, so every implementing class satisfies it trivially.
 */
public interface AlgoCallback {
}
