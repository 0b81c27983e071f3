package com.didi.map.outer.model.animation;

import com.didi.map.outer.model.LatLng;

/** Moves a marker from where it is to a target position. */
public class TranslateAnimation extends Animation {
    private final LatLng target;

    public TranslateAnimation(LatLng target) {
        this.target = target;
    }

    public LatLng getTarget() {
        return target;
    }
}
