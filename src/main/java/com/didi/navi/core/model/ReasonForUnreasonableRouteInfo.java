/*
 * Mutable record of an icon that explains why a route is flagged as unreasonable. It holds the
 * rule type, the spot where the rule is broken, the icon's angle, id, name and target point, plus
 * route and direction data. The constructor fills seven fields. routeId, fileName, curDirection
 * and direction are set through their public fields or setRouteId. The accessors read and write
 * fields with no checks.
 */
package com.didi.navi.core.model;

import com.didi.map.outer.model.LatLng;

public class ReasonForUnreasonableRouteInfo {
    /**
     * Direction codes 0 to 2, and nothing here checks direction or curDirection against them.
     */
    public static final int DIRECTION_CENTER = 0;
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = 2;
    public String routeId;
    public int type;
    /** 违背交规类型 **/
    public int trafficRegulationsType;
    /** 违背交规点位置 **/
    public LatLng actualLocation;
    /** Icon 角度 **/
    public long iconAngle;
    /** Icon ID **/
    public long reasonID;
    /** Icon 展示的目标点 **/
    public LatLng targetPos;
    /** Icon 名称 **/
    public String reasonName;

    /**
     * Defaults to "" rather than null, and nothing in this class changes it.
     */
    public String fileName = "";

    /** 当前方向 **/
    public int curDirection;

    /** 方向 **/
    public int direction;

    /**
     * routeId is not set here, so getRouteId returns null until setRouteId runs. Both direction
     * fields start at 0, the same value as DIRECTION_CENTER.
     */
    public ReasonForUnreasonableRouteInfo(int type, int trafficRegulationType,
                                          LatLng location, long angle, long reason_id,
                                          LatLng target, String name) {
        this.type = type;
        trafficRegulationsType = trafficRegulationType;
        actualLocation = location;
        iconAngle = angle;
        reasonID = reason_id;
        targetPos = target;
        reasonName = name;
    }

    public LatLng getActualLocation() {
        return actualLocation;
    }

    public long getIconAngle() {
        return iconAngle;
    }

    public long getReasonID() {
        return reasonID;
    }

    public String getReasonName() {
        return reasonName;
    }

    public String getRouteId() {
        return routeId;
    }

    public LatLng getTargetPos() {
        return targetPos;
    }

    public int getTrafficRegulationsType() {
        return trafficRegulationsType;
    }

    public int getType() {
        return type;
    }

    /**
     * Replaces the stored rule-breaking location with the given position.
     */
    public void setActualLocation(LatLng currentPos) {
        actualLocation = currentPos;
    }

    public void setIconAngle(long iconAngle) {
        this.iconAngle = iconAngle;
    }

    public void setReasonID(long reasonID) {
        this.reasonID = reasonID;
    }

    public void setReasonName(String reasonName) {
        this.reasonName = reasonName;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    public void setTargetPos(LatLng targetPos) {
        this.targetPos = targetPos;
    }

    public void setTrafficRegulationsType(int type) {
        this.trafficRegulationsType = type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
