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
}
