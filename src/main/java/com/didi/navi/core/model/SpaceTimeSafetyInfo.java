/*
 * Mutable record of a safety event at a map position, holding its id, category, speed limit and
 * bubble type, with plain accessors. Two records count as equal only when both positions are set
 * and the event ids match.
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

public class SpaceTimeSafetyInfo {
    /**
     * Category codes, and setCategory accepts any int without checking it against these.
     */
    public static final int CATEGORY_ACCIDENT_AREA = 1;
    public static final int CATEGORY_PEOPLE_EASY_COME = 2;

    public int eventId;
    public LatLng targetPos;
    public int category;
    public int limitSpeed;
    public int bubbleType;

    public int getBubbleType() {
        return bubbleType;
    }

    public int getCategory() {
        return category;
    }

    public int getEventId() {
        return eventId;
    }

    public int getLimitSpeed() {
        return limitSpeed;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    public void setBubbleType(int bubbleType) {
        this.bubbleType = bubbleType;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setEventId(int eventId) {
        this.eventId = eventId;
    }

    public void setLimitSpeed(int limitSpeed) {
        this.limitSpeed = limitSpeed;
    }

    public void setTargetPos(LatLng targetPos) {
        this.targetPos = targetPos;
    }

    /**
     * Compares only eventId, once both sides have a target position. The other fields are ignored,
     * so two events with id 7 but different speed limits are equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof SpaceTimeSafetyInfo)) return false;
        SpaceTimeSafetyInfo safetyInfo = (SpaceTimeSafetyInfo) obj;
        if (safetyInfo == null) return false;
        // A missing position on either side makes the objects unequal even when the ids match,
        // though an object compared with itself still returns true above.
        if (targetPos == null || safetyInfo.targetPos == null) return false;
        return eventId == safetyInfo.eventId;
    }

    @Override
    public String toString() {
        return "SpaceTimeSafetyInfo{" +
                "eventId=" + eventId +
                ", targetPos=" + targetPos +
                ", category=" + category +
                ", limitSpeed=" + limitSpeed +
                ", bubbleType=" + bubbleType +
                '}';
    }
}
