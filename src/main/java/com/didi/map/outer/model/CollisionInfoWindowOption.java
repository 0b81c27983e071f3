/*
 * Holds the collision settings for an info window: type and collision codes, priority, two tag
 * values, a side offset ratio, a padding flag and an ordered list of candidate gravities, which
 * addViewGravity fills in chained calls.
 */
package com.didi.map.outer.model;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

@Keep
public class CollisionInfoWindowOption {

    @Keep
    public enum Gravity {
        Left_Top, Left_BOTTOM, Right_Top, Right_BOTTOM,
        LEFT, TOP, RIGHT, BOTTOM
    }

    public int type = 0x0010;//默认infoWindow的type
    public int collisionType = 0x81b0;
    public int priority;
    public int glandTag;
    public int glandTagGroup;
    public float sideXOffsetRatio = 0;
    public boolean needLeftBottomPadding = false;
    public List<Gravity> gravitys = new ArrayList<>();

    public CollisionInfoWindowOption() {
    }

    /**
     * Appends in call order and allows duplicates; returning this lets calls be chained.
     */
    public CollisionInfoWindowOption addViewGravity(Gravity gravity) {
        gravitys.add(gravity);
        return this;
    }

    /**
     * Returns the live list, so changes made by the caller affect this option.
     */
    public List<Gravity> getGravitys() {
        return gravitys;
    }
}
