package com.didi.map.core.animation;

import com.didi.map.outer.model.LatLng;

/** Engine animation that lets an element emerge at a position. */
public class MapEmergeAnimation extends MapAnimation {
    private final LatLng position;

    public MapEmergeAnimation(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    @Override
    protected void applyEnd(SetAnimatePropertyListener listener) {
        listener.setAlpha(1.0F);
        listener.setScale(1.0F, 1.0F);
    }
}
