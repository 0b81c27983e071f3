package com.didi.map.outer.model;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Hands each map gesture to every added listener. A gesture counts as consumed when any
 * listener consumes it; all listeners are still told.
 */
public class MapGestureDispatcher implements MapGestureListener {
    private final CopyOnWriteArrayList<MapGestureListener> listeners = new CopyOnWriteArrayList<>();

    public void addListener(MapGestureListener listener) {
        if (listener != null) {
            listeners.addIfAbsent(listener);
        }
    }

    public void removeListener(MapGestureListener listener) {
        listeners.remove(listener);
    }

    private interface Gesture {
        boolean on(MapGestureListener l);
    }

    private boolean dispatch(Gesture g) {
        boolean consumed = false;
        for (MapGestureListener l : listeners) {
            consumed |= g.on(l);
        }
        return consumed;
    }

    @Override
    public boolean onDown(float x, float y) {
        return dispatch(l -> l.onDown(x, y));
    }

    @Override
    public boolean onUp(float x, float y) {
        return dispatch(l -> l.onUp(x, y));
    }

    @Override
    public boolean onScroll(float x, float y) {
        return dispatch(l -> l.onScroll(x, y));
    }

    @Override
    public boolean onFling(float x, float y) {
        return dispatch(l -> l.onFling(x, y));
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return dispatch(l -> l.onSingleTap(x, y));
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return dispatch(l -> l.onDoubleTap(x, y));
    }

    @Override
    public boolean onLongPress(float x, float y) {
        return dispatch(l -> l.onLongPress(x, y));
    }

    @Override
    public void onMapStable() {
        for (MapGestureListener l : listeners) {
            l.onMapStable();
        }
    }
}
