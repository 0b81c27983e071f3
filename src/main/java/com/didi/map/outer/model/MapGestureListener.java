package com.didi.map.outer.model;

/** Touch gestures on the map (screen pixels); return true to consume the gesture. */
public interface MapGestureListener {
    boolean onDown(float x, float y);

    boolean onUp(float x, float y);

    boolean onScroll(float x, float y);

    boolean onFling(float x, float y);

    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    boolean onLongPress(float x, float y);

    /** The map stopped moving after a gesture. */
    void onMapStable();
}
