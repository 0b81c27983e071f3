/*
 * Collision settings for an info window, including an ordered list of gravities built by chained
 * addViewGravity calls.
 */
package com.didi.common.map.model.collision;

import java.util.ArrayList;
import java.util.List;

public class CollisionInfoWindowOptionDelegate {

    public enum Gravity {
        Left_Top,
        Left_BOTTOM,
        Right_Top,
        Right_BOTTOM,
        LEFT,
        TOP,
        RIGHT,
        BOTTOM
    }
    
    public int type = 16;
    public int priority;
    /**
     * 33074 equals 0x8000 | 0x100 | 0x20 | 0x10 | 0x2, the same bits CollisionMarkerOption uses as
     * its default collisionType.
     */
    public int collisionType = 33074;
    public int glandTag;
    public int glandTagGroup;
    public float sideXOffsetRatio = 0.0f;
    public boolean needLeftBottomPadding = false;
    public final ArrayList gravitys = new ArrayList<Gravity>();

    /**
     * Keeps call order and duplicates; getGravitys hands back this same list, not a copy.
     */
    public CollisionInfoWindowOptionDelegate addViewGravity(Gravity gravity) {
        this.gravitys.add(gravity);
        return this;
    }

    public List<Gravity> getGravitys() {
        return gravitys;
    }
}
