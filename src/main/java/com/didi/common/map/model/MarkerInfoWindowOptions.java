/*
 * Holds per-marker info window settings as public fields with matching getters and setters, none
 * of which validate or clamp values, so writing a field directly and calling its setter have the
 * same effect.
 */
package com.didi.common.map.model;

public final class MarkerInfoWindowOptions {

    public int infoWindowZindex = 100000;

    public boolean bestViewInclude = true;

    /**
     * Collision handling for the info window is off unless set; the priority and gland tag fields
     * below are stored whether or not this is on.
     */
    public boolean infoWindowCollisionEnable = false;

    /**
     * Collision priority defaults to 10, whereas CollisionMarkerOption's priority starts at 0.
     */
    public int collisionPriority = 10;

    /**
     * Both gland tag fields default to -1, the same value CollisionMarkerOption uses as NO_GROUP.
     */
    public int collisionGlandTag = -1;

    public int collisionGlandTagGroup = -1;

    /**
     * Anchor fractions default to 0.5 on each axis; the setters accept any float, including values
     * outside 0 to 1.
     */
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;

    /**
     * Whether the info window moves aside to avoid other map annotations. Off by default.
     */
    public boolean dodgeEnabled = false;

    public boolean isDodgeEnabled() {
        return dodgeEnabled;
    }

    public void setDodgeEnabled(boolean dodgeEnabled) {
        this.dodgeEnabled = dodgeEnabled;
    }

    public int getInfoWindowZindex() {
        return infoWindowZindex;
    }

    public void setInfoWindowZindex(int infoWindowZindex) {
        this.infoWindowZindex = infoWindowZindex;
    }

    public boolean isBestViewInclude() {
        return bestViewInclude;
    }

    public void setBestViewInclude(boolean bestViewInclude) {
        this.bestViewInclude = bestViewInclude;
    }

    public int getCollisionPriority() {
        return collisionPriority;
    }

    public void setCollisionPriority(int collisionPriority) {
        this.collisionPriority = collisionPriority;
    }

    public int getCollisionGlandTag() {
        return collisionGlandTag;
    }

    public void setCollisionGlandTag(int collisionGlandTag) {
        this.collisionGlandTag = collisionGlandTag;
    }

    public int getCollisionGlandTagGroup() {
        return collisionGlandTagGroup;
    }

    public void setCollisionGlandTagGroup(int collisionGlandTagGroup) {
        this.collisionGlandTagGroup = collisionGlandTagGroup;
    }

    public float getAnchorX() {
        return anchorX;
    }

    public void setAnchorX(float anchorX) {
        this.anchorX = anchorX;
    }

    public float getAnchorY() {
        return anchorY;
    }

    public void setAnchorY(float anchorY) {
        this.anchorY = anchorY;
    }

    public boolean isInfoWindowCollisionEnable() {
        return infoWindowCollisionEnable;
    }

    public void setInfoWindowCollisionEnable(boolean infoWindowCollisionEnable) {
        this.infoWindowCollisionEnable = infoWindowCollisionEnable;
    }
}
