package com.didi.hawiinav.core.model.car;

import com.didi.hawiinav.swig.RGDIInfo_t;
import com.didi.hawiinav.swig.RGDIIntersection_t;
import com.didi.hawiinav.swig.RGDIKindEnum;
import com.didi.hawiinav.swig.RGMapRoutePoint_t;
import com.didi.hawiinav.swig.swig_hawiinav_didiConstants;

/**
 * The next guidance event ahead of the car as the engine's display items describe it: type (0 while there is none),
 * the intersection (turn icon) and where it is (segmentIndex: route point index of the target; userTag: the route
 * segment), the distance (m) to it and its action length, the road names, and the distance (m) and time (s) left to
 * the destination.
 */
public class RouteGuidanceEventPoint implements Cloneable {
    public int type;
    public int intersection;
    public int segmentIndex;
    public int userTag;
    public int distance;
    public int actionLength;
    public boolean showNextIntersection;
    public String roadName;
    public String nextRoadName;
    public int totalDistanceLeft;
    public int lefttime;

    /** Takes what a display item the engine reports says about the next event: its intersection or destination part. */
    public void updateRouteGuidanceEventPoint(RGDIInfo_t info) {
        if (info == null) {
            return;
        }
        RGDIKindEnum kind = info.getInfoKind();
        if (kind == RGDIKindEnum.RGDIKind_Intersection) {
            RGDIIntersection_t intersectionInfo = info.getInfoDIIntersection();
            type = 1;
            intersection = (int) intersectionInfo.getIntersection();
            showNextIntersection = intersectionInfo.getShowNextIntersection();
            RGMapRoutePoint_t target = intersectionInfo.getTargetPos();
            if (target != null) {
                segmentIndex = target.getCoorIdx();
            }
            distance = info.getDistanceOfVehicleToTarget();
            actionLength = (int) intersectionInfo.getActionLength();
            nextRoadName = RouteGuidanceMissionInfo.wcharToString(intersectionInfo.getOutRoadName(),
                    swig_hawiinav_didiConstants.RG_MAX_SIZE_ROUTE_NAME);
        } else if (kind == RGDIKindEnum.RGDIKind_Destination) {
            totalDistanceLeft = info.getDistanceOfVehicleToTarget();
            lefttime = info.getTimeOfVehicleToTarget();
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
