package com.didi.map.core;

/** Told when the map engine has finished drawing a frame. */
public interface FrameCallback {

    void onFrameFinished();
}
