package com.didi.hawaii.mapsdk.gesture;

import java.util.ArrayList;

/**
 * Starts disabled and unchanged with an empty list. The pointerPairs reference never changes.
 */
public class AndroidGestureOption {
    public AndroidGestureOption() {
        changed = false;
        pointerPairs = new ArrayList<>();
        enabled = false;
    }

    public boolean enabled;
    public final ArrayList pointerPairs;
    public boolean changed;
    /** When set, the manager gives its detectors the default thresholds of {@link Constants}. */
    public boolean applyDefaultThresholds;
    /** Asks for the learned gesture classifier; no classifier ships, so detection is by thresholds. */
    public boolean useNNClassfy;
}
