/*
 * Carries a facility event: the facility type code and the target position converted into a
 * LatLng.
 */
package com.fenrano.hawaii.pedestrian.navi.event;

import com.didi.map.outer.model.LatLng;
import com.fenrano.hawaii.pedestrian.jni.swig.FacilityEvent;

public class CombineFacilityEvent extends BaseEvent {

    public final int facilityType;
    public final LatLng position;

    public CombineFacilityEvent(FacilityEvent event) {
        super(event);
        this.facilityType = event.getFacitlityType();
        // getTargetPos is called twice, once for latitude and once for longitude, and the two
        // values build one LatLng.
        position = new LatLng(event.getTargetPos().getLat(), event.getTargetPos().getLng());
    }

    public int getFacilityType() {
        return facilityType;
    }

    public LatLng getPosition() {
        return position;
    }
}
