package com.didi.map.core.base;

/** Told when the map scale changes, and whether the zoom level changed with it. */
public interface OnMapScaleChangedListener {
    enum ScaleChangedType {
        NO_CHANGED,
        SCALE_CHANGED,
        SCALE_LEVEL_CHANGED
    }

    void onScaleChanged(ScaleChangedType type);
}
