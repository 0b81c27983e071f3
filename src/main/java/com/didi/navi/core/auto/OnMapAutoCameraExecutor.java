package com.didi.navi.core.auto;

import com.didi.map.outer.model.animation.Animation;

/** Applies auto-camera states to a map camera or a marker. */
public interface OnMapAutoCameraExecutor {
    /** Checks (and may adjust) a state before it is used. */
    void checkParam(MapAutoCameraDescriptor param);

    /** Moves to the state; the listener is told when it is reached. */
    void executeAction(MapAutoCameraDescriptor param, Animation.AnimationListener listener);

    /** The current state. */
    MapAutoCameraDescriptor getContextParam();
}
