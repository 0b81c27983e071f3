/*
 * Carries a road name and a direction string from a native origin opening event, on top of the
 * base fields.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

public class OriginOpeningEvent extends BaseEvent {

    // 道路名字
    public final String roadName;
    // 方向
    public final String direction;

    /**
     * Both strings are stored as returned, with no null check.
     */
    public OriginOpeningEvent(com.fenrano.hawaii.pedestrian.jni.swig.OriginOpeningEvent event) {
        super(event);
        this.roadName = event.getRoadName();
        this.direction = event.getDirection();
    }

    public String getDirection() {
        return direction;
    }

    public String getRoadName() {
        return roadName;
    }
}
