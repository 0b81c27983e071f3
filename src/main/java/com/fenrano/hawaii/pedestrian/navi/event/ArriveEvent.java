/*
 * Java copy of a native arrival event that adds the arrive type to the base fields.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

public class ArriveEvent extends BaseEvent {
    public final int arriveType;

    /**
     * The arrive type is read once here, and the getter returns this stored int.
     */
    public ArriveEvent(com.fenrano.hawaii.pedestrian.jni.swig.ArriveEvent event) {
        super(event);
        this.arriveType = event.getArriveType();
    }

    public int getArriveType() {
        return arriveType;
    }

    @Override
    public String toString() {
        return "ArriveEvent{" +
                "arriveType=" + arriveType +
                '}';
    }
}
