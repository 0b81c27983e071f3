/*
 * Holds one lane guidance entry converted from a native lane struct. fromSwigLaneInfo copies its
 * strings, ids and recommendation state, and turns the Mercator target position into a LatLng; the
 * two string methods format chosen fields for logs.
 */
package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.swig.RGDIFlashStateEnum;
import com.didi.hawiinav.swig.RGDILane_t;
import com.didi.hawiinav.swig.RGGeoPoint_t;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.map.outer.model.LatLng;

public class RouteGuidanceLaneInfo {

    public int startIndex;

    public int eventIndex;

    public int eventId;

    /**
     * Starts at (0, 0) until fromSwigLaneInfo replaces it.
     */
    public LatLng mapPoint = new LatLng(0, 0);

    public String flag;

    public String lane;

    public String property;

    public String recommendFlag;

    public RGDIFlashStateEnum recommendState;

    public long linkId;

    public int emptyCount;

    public int innerState;

    public String newFlag;

    /**
     * Builds a new instance on each call. swigLaneInfo must not be null, and the coordinate index
     * of its target position becomes startIndex.
     */
    public static RouteGuidanceLaneInfo fromSwigLaneInfo(RGDILane_t swigLaneInfo) {
        RouteGuidanceLaneInfo laneInfo = new RouteGuidanceLaneInfo();

        RGMapRoutePoint_t routePoint = swigLaneInfo.getTargetPos();
        RGGeoPoint_t mapPoint = swigLaneInfo.getTargetPos().getGeoPoint();

        laneInfo.startIndex = routePoint.getCoorIdx();
        laneInfo.eventIndex = 0;
        laneInfo.mapPoint = MercatorUtils.mercator2LatLng(mapPoint.getLng(), mapPoint.getLat());
        laneInfo.flag = swigLaneInfo.getFlag();
        // newFlag gets the same value as flag, so both start out equal.
        laneInfo.newFlag = swigLaneInfo.getFlag();
        laneInfo.lane = swigLaneInfo.getArrow();
        laneInfo.property = swigLaneInfo.getProperty();
        laneInfo.innerState = 0;
        laneInfo.emptyCount = swigLaneInfo.getEmptyCount();
        laneInfo.linkId = swigLaneInfo.getLinkId().longValue();
        laneInfo.recommendFlag = swigLaneInfo.getRecflag();
        laneInfo.eventId = swigLaneInfo.getEventId();
        laneInfo.recommendState = swigLaneInfo.getRecommendState();
        return laneInfo;
    }

    @Override
    public String toString() {
        // Shows only the start index, the flag and the arrow string held in lane.
        return "startIndex:" + startIndex + ", " + "flag:" + flag + ", " + "arrow:" + lane;
    }

    public String toOmegaString() {
        // Joins flag, newFlag, lane and property as key=value pairs separated by "||".
        return "flag=" + flag + "||newFlag=" + newFlag + "||lane=" + lane + "||property=" + property;
    }
}
