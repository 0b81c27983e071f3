package com.didi.hummer.render.system;

/** Told when the system window insets (status bar on top, navigation bar at the bottom) change. */
public interface OnWindowInsetChangeListener {
    void onWindowInsetChanged(int top, int bottom);
}
