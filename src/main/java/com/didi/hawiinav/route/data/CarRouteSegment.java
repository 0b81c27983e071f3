/*
 * Holds one driving segment of a car route: its distance, road names, direction, exit action, fee
 * type, and per-segment lists such as lights, lanes, intersections, speed limits, key places,
 * parkings and guide boards. It builds on the start number and info text inherited from
 * RouteSegment. The constructor fills the text fields that equals reads with empty strings.
 * setFeeType keeps the numeric feeType and the display text feeInfo in step. Two segments are
 * equal when their scalar and text fields match and their key place and parking lists agree
 * element by element.
 */
package com.didi.hawiinav.route.data;

import com.didi.hawiinav.core.model.car.NavInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceFCrossPoint;
import com.didi.hawiinav.core.model.car.RouteGuidanceLaneInfo;
import com.didi.hawiinav.core.model.car.RouteGuidanceSpeedLimit;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;

public class CarRouteSegment extends RouteSegment {
    /**
     * Fee categories read by setFeeType; any value other than FEE_TYPE_ALL or FEE_TYPE_PARTTIAL is
     * handled like FEE_TYPE_FREE and leaves feeInfo empty.
     */
    public static final int FEE_TYPE_FREE = 0;
    public static final int FEE_TYPE_ALL = 1;
    public static final int FEE_TYPE_PARTTIAL = 2;

    public static final String ACTION_DRIVE_STRAIGHT    = "直行";
    public static final String ACTION_TURN_RIGHT        = "右转";
    public static final String ACTION_TURN_BACK         = "左转调头";
    public static final String ACTION_BACK_LEFT         = "向左后方行驶";
    public static final String ACTION_BACK_RIGHT        = "向右后方行驶";
    public static final String ACTION_FORWARD_LEFT      = "向左前方行驶";
    public static final String ACTION_FORWARD_RIGHT     = "向右前方行驶";
    public static final String ACTION_NEAR_RIGHT        = "靠右";
    public static final String ACTION_NEAR_LEFT         = "靠左";
    public static final String ACTION_ENTER_MAIN_ROAD   = "进入主路";
    public static final String ACTION_ENTER_SECONDARY_ROAD  = "进入辅路";

    public static final String ACTION_ENTER_ROUND       = "进入环岛";
    public static final String ACTION_EXIT_ROUND        = "出环岛";
    public static final String ACTION_EXIT_MAIN_ROAD    = "出主路";

    public static final String ACTION_TURN_LEFT        = "左转";
    public static final String ACTION_TURN_LEFTBACK    = "左后转";
    public static final String ACTION_TURN_METALEFT     = "偏左转";
    public static final String ACTION_TURN_RIGHTBACK    = "右后转";
    public static final String ACTION_TURN_METARIGHT    = "偏右转";

    public static final String ACTION_START         = "起点";
    public static final String ACTION_PASS          = "途经点";
    public static final String ACTION_END           = "终点";

    public static final String ACTION_YORK_LEFT     = "进入左岔路";
    public static final String ACTION_YORK_MIDDLE   = "进入中间岔路";
    public static final String ACTION_YORK_RIGHT    = "进入右岔路";

    public ArrayList<RouteGuidanceFCrossPoint> lights;

    public ArrayList<RouteGuidanceLaneInfo> lanes;
    public ArrayList<KeyPlace> keyPlaces;

    public ArrayList<RouteGuidanceFCrossPoint> inters;              // 路口
    public ArrayList<RouteGuidanceSpeedLimit> speedLimits;          // 限速信息

    public ArrayList<KeyPlace> parkings;
    public ArrayList<KeyPlace> guideBoards;

    public int end_light;
    public int distance;
    public String direction;
    public String roadName;                 // 道路名称
    public String aliasName;                // 道路别名
    public String entranceAction;
    public String exitAction;               // 出口指引

    public String accessorialInfo;
    public int voiceFlag;                   // 语音标记
    public boolean isV1;

    public NavInfo navInfo;
    /**
     * Starts as free with an empty feeInfo, the same pair that setFeeType(FEE_TYPE_FREE) would
     * produce.
     */
    public int feeType = FEE_TYPE_FREE;
    public String feeInfo = "";
    /**
     * equals calls equals on exitAction, direction, roadName and accessorialInfo (and on info from
     * the superclass) without null checks, so these start as empty strings; entranceAction and
     * aliasName are left null.
     */
    public CarRouteSegment() {
        super();

        this.exitAction = "";
        this.isV1 = false;

        this.roadName = "";
        this.direction = "";
        this.accessorialInfo = "";
    }

    public NavInfo getNavInfo() {
        return navInfo;
    }

    /**
     * Stores the type and derives feeInfo from it: FEE_TYPE_ALL and FEE_TYPE_PARTTIAL each get
     * their own fixed label, while every other value, for example 0 or 7, sets feeInfo to an empty
     * string.
     */
    public void setFeeType(int t) {
        feeType = t;
        if (t == CarRouteSegment.FEE_TYPE_ALL) {
            feeInfo = "全路段收费";
        } else if (t == CarRouteSegment.FEE_TYPE_PARTTIAL) {
            feeInfo = "部分路段收费";
        } else {
            feeInfo = "";
        }
    }

    public void setNavInfo(NavInfo navInfo) {
        this.navInfo = navInfo;
    }

    @Override
    public boolean equals(Object object) {
        // Null or any other type falls back to super.equals; RouteSegment does not override
        // equals, so this is identity comparison, and it is false for null.
        if (object == null || !(object instanceof CarRouteSegment)) {
            return super.equals(object);
        }

        CarRouteSegment seg = (CarRouteSegment) object;
        // The first mismatch ends the comparison. Numbers are compared by value and text with
        // String.equals; endNum, description, voiceFlag, navInfo and the lane, light, intersection
        // and speed limit lists take no part.
        if (seg.feeType != feeType || seg.distance != distance
            || seg.startNum != startNum
            || !seg.accessorialInfo.equals(accessorialInfo)
            || !seg.exitAction.equals(exitAction) || !seg.direction.equals(direction)
                || !seg.roadName.equals(roadName) || !seg.info.equals(info)) {
            return false;
        }

        // Key places are compared only when both lists are non-null; if either is null the block
        // is skipped and the lists count as matching. A pair of null entries matches, one null
        // entry fails, and otherwise both the name and KeyPlace.equals must agree.
        if (seg.keyPlaces != null && keyPlaces != null) {
            if (seg.keyPlaces.size() != keyPlaces.size())
                return false;
            for (int i=0; i< seg.keyPlaces.size(); i++) {
                KeyPlace p1 = seg.keyPlaces.get(i);
                KeyPlace p2 = keyPlaces.get(i);
                if (p1 != null || p2 != null) {
                    if (p1 == null || p2 == null) {
                        return false;
                    }
                    if (!p1.name.equals(p2.name) || !p1.equals(p2))
                        return false;
                }
            }
        }

        // Parkings follow the same rules as key places; guideBoards are never compared.
        if (seg.parkings != null && parkings != null) {
            if (seg.parkings.size() != parkings.size())
                return false;
            for (int i=0; i<seg.parkings.size(); i++) {
                KeyPlace p1 = seg.parkings.get(i);
                KeyPlace p2 = parkings.get(i);
                if (p1 != null || p2 != null) {
                    if (p1 == null || p2 == null) {
                        return false;
                    }
                    if (!p1.name.equals(p2.name) || !p1.equals(p2))
                        return false;
                }
            }
        }

        return true;
    }

    @Override
    public void fromStream(DataInputStream dis) throws Exception {
    }

    public void fromStreamV1(DataInputStream dis) throws Exception {
    }

    @Override
    public void toStream(DataOutputStream dos) throws Exception {
    }
}
