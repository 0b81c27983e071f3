package com.didi.map.core;

/** Told when the map's drawing surface changes (created or resized). */
public interface SurfaceChangeListener {
    void onSurfaceChange();
}
