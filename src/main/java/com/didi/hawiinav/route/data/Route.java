/*
 * Holds one computed route: its fixed total time in minutes and distance, geometry points, pass
 * points, traffic, toll and map display data, plus a RouteState built in the constructor that
 * tracks progress toward each pass point and the destination. Pass points are kept in two places
 * that must stay in step: the passPoints list, indexed by passedPointIndex, and
 * state.passPointStates, keyed by each place's pointIndex. addPassPoints, addPassPoint and
 * clearAllPassPoint update both, while setPassPoints replaces only the list. Navigation progress
 * flows through setPassedNext, updateDestinationState and updatePassPointState, which write
 * estimates, stamp the update time, and mark arrival with Integer.MIN_VALUE.
 */
package com.didi.hawiinav.route.data;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.ObjectUtil;
import com.didi.hawiinav.common.data.Storable;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.route.search.RouteParser;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.core.element.ReasonForUnreasonableRouteIconParam;
import com.didi.map.outer.model.AnchorBitmapDescriptor;
import com.didi.map.outer.model.CollisionMarkerOption;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.navi.core.model.DriverYawReason;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.RestrictHintRes;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;
import com.didi.navi.outer.navigation.RouteIntersectionInfo;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class Route implements Storable {
    public static final int STATUS_INVALID = 0;
    public static final int STATUS_DESTINATION_ARRIVED = 1;
    public static final int STATUS_PASSPOINT_ARRIVED = 2;
    public static final int ROUTE_TYPE_CAR = 1;
    public static final int ROUTE_TYPE_WALK = 2;

    public static final int TRAFFIC_NONE = 3;


    /**
     * Non-static inner class, so an instance can only be created through an enclosing Route.
     */
    public class DynamicInfo {
        public int route_type;
        public int valid_time;
        public int valid_distance;
        public String pre_routeid;
    }

    public DynamicInfo dynamicInfo;

    public int ret_code = 0;
    public String routeId;
    public int hitRestrictType = 0;
    public Poi from;
    public Poi to;
    public int type = ROUTE_TYPE_CAR;
    public List<RoutePassPlace> passPoints = new ArrayList<>();
    public List<LatLng> lights = new ArrayList<>();
    public int lightCnt = 0;
    public String args;
    public String distanceInfo = "";
    public RestrictHintRes restrictHintRes;
    public byte[] event;
    public byte[] rgdata;
    public byte[] oradata;
    /**
     * Final, so callers fill or clear this same list rather than replacing it; equals compares it
     * point by point.
     */
    public final ArrayList<LatLng> points = new ArrayList<>();
    public List<RouteSectionWithName> roadnames = new ArrayList();
    public Collection<RouteSectionWithName> fishboneRoadnames = new HashSet<>();

    @NonNull
    public final RouteState state;

    // traffic信息。
    public ArrayList<Integer> trafficIndexList = new ArrayList<>();
    public List<LatLng> tollList = new ArrayList<>();
    public ArrayList<Long> tollPrices  = new ArrayList<>();
    public List<AnchorBitmapDescriptor> routeAnchorBitmaps = null;
    public CollisionMarkerOption.Section section = null;
    public boolean isShowLight = false;
    public int hideIndex = -1;

    public LatLng tollPos;        // 收费站
    public String tollChargePrice;    // 收费

    public LatLng futureTrafficPos;   // 未来路况
    public String futureTrafficTag;
    public String futureTrafficTagETA;
    public String futureTrafficToast;

    public LatLng innerRoutePos;
    public String innerRouteValue;

    public int circleFillCorlor;
    public int circleStrokeColor;

    public int trafficOverview = -1;
    public boolean bTrafficRoute = false;

    public int etaTimeSecond;
    public long dynamicETA;
    public LatLng destinationPoint;

    @Nullable
    public ArrayList<FutureEtaInfo> futureEtaInfos;

    @Nullable
    public ArrayList<ClickBlockBubbleParam> blockInfos;

    /**
     * Advances passedPointIndex by one and reports what was reached. With 3 pass points, starting
     * from -1, successive calls move the index to 0, 1 and 2, each returning
     * STATUS_PASSPOINT_ARRIVED. The next call moves it to 3 (equal to size) and returns
     * STATUS_DESTINATION_ARRIVED. Any later call logs an error and returns STATUS_INVALID without
     * changing state.
     */
    public int setPassedNext() {
        if (state.passedPointIndex + 1 < passPoints.size()) {
            state.passedPointIndex++;
            // Writing MIN_VALUE into both fields is the arrival mark that isArrived checks. The
            // lookup uses the list position as the passPointStates key, so it only takes effect
            // when each place's pointIndex equals its position in passPoints.
            state.updatePassPoint(state.passedPointIndex, Integer.MIN_VALUE, Integer.MIN_VALUE);
            return STATUS_PASSPOINT_ARRIVED;
        } else if (state.passedPointIndex + 1 == passPoints.size()) {
            state.passedPointIndex++;

            RouteState.InnerDestinationState destinationState = state.destinationState;
            // The destination is marked arrived only once; if it is already arrived, the index
            // still advances and STATUS_DESTINATION_ARRIVED is still returned, but the timestamp
            // is not refreshed.
            if (!destinationState.isArrived()) {
                if (!state.updated) {
                    state.updated = true;
                }
                state.lastUpdateTimestamp = HWSystem.currentTime();
                destinationState.timeToTarget = Integer.MIN_VALUE;
                destinationState.distanceToTarget = Integer.MIN_VALUE;
            }
            return STATUS_DESTINATION_ARRIVED;
        } else {
            HWLog.e(1, Route.class.getSimpleName(),
                    "can't set passpoint because " + state.passedPointIndex
                            + ", while passpoint.size=" + passPoints.size());
            return STATUS_INVALID;
        }
    }

    /**
     * Rewinds progress to the given index and clears updated. Pass point states whose key is at or
     * below that index are marked arrived, and later ones get the whole route's time (minutes * 60
     * seconds) and distance back. For example, resetState(-1) re-arms every state with key 0 or
     * more. The destination state is left untouched.
     */
    public void resetState(int passedPointIndex) {
        state.updated = false;
        state.passedPointIndex = passedPointIndex;
        for (Map.Entry<Integer, RouteState.InnerDestinationState> e : state.passPointStates.entrySet()) {
            RouteState.InnerDestinationState ps = e.getValue();
            if (ps == null) continue;

            int on = e.getKey();
            if (on <= state.passedPointIndex) {
                ps.distanceToTarget = Integer.MIN_VALUE;
                ps.timeToTarget = Integer.MIN_VALUE;
            } else {
                ps.reset(state.route.time * 60, state.route.distance);
            }
        }
    }

    /**
     * A null collection is ignored. Null elements are still appended to passPoints but get no
     * state entry. Every new state starts from the whole route's time * 60 and distance. A
     * repeated pointIndex replaces the earlier state in the map while both places stay in the
     * list.
     */
    public void addPassPoints(Collection<RoutePassPlace> jeePlaces) {
        if (jeePlaces == null) return;

        this.passPoints.addAll(jeePlaces);
        for (RoutePassPlace jeePlace : jeePlaces) {
            if (jeePlace == null) continue;
            state.passPointStates.put(jeePlace.pointIndex, new RouteState.InnerDestinationState(
                    jeePlace.pointIndex,
                    time * 60,
                    distance));
        }
    }

    /**
     * Like addPassPoints for a single place, but with a caller-given estimate; destTime is in
     * minutes and is stored as seconds, so 12 becomes 720.
     */
    public void addPassPoint(RoutePassPlace jeePlace, int destTime, int destDistance) {
        if (jeePlace == null) return;

        this.passPoints.add(jeePlace);
        state.passPointStates.put(jeePlace.pointIndex, new RouteState.InnerDestinationState(
                jeePlace.pointIndex,
                destTime * 60,
                destDistance));
    }

    /**
     * Empties both the list and the state map; passedPointIndex and the destination state are left
     * as they are.
     */
    public void clearAllPassPoint() {
        this.passPoints.clear();
        state.passPointStates.clear();
    }

    // 时间单位为分钟
    public final int time;
    public final int distance;

    /**
     * At this point etaTimeSecond is still 0, so the RouteState built here always seeds the
     * destination from time * 60 seconds rather than from etaTimeSecond.
     */
    public Route(int time, int distance) {
        this.time = time;
        this.distance = distance;
        state = new RouteState(this);
    }

    public ArrayList<ToastInfo> toastInfoList;

    public List<RouteIntersectionInfo> routeIntersectionInfo = new ArrayList<RouteIntersectionInfo>();

    public int requestType = -1;
    public int ngPackStrategy;

    @Override
    public boolean equals(Object o) {
        // Null or any other type falls back to identity. Otherwise type, distance, time,
        // distanceInfo, from, to and every point in order must match via ObjectUtil.isEqual;
        // routeId, pass points and traffic are ignored.
        if (o == null || !(o instanceof Route)) {
            return super.equals(o);
        }

        Route route = (Route) o;
        if (route.type != type || route.distance != distance
            || !ObjectUtil.isEqual(route.distanceInfo, distanceInfo)
            || !ObjectUtil.isEqual(route.from, from)
            || !ObjectUtil.isEqual(route.to, to)
            || route.time != time || route.points.size() != points.size()) {
            return false;
        }
        for (int i = 0; i < route.points.size(); i++) {
            if (!ObjectUtil.isEqual(route.points.get(i), points.get(i)))
                return false;
        }
        return true;
    }

    @Nullable
    public DriverYawReason driverYawReason;

    public RouteParser routeParser;

    public byte[] extendData;

    @NonNull
    public List<RoutePassPlace> getPassPoints() {
        return passPoints;
    }

    public int getPassPointCount() {
        return passPoints.size();
    }

    /**
     * Returns null instead of throwing when the position is outside the list, for example -1 or
     * size().
     */
    public RoutePassPlace getPassPoint(int pointIndex) {
        if (pointIndex < 0 || pointIndex >= passPoints.size())
            return null;
        return passPoints.get(pointIndex);
    }

    public int getPassedPointIndex() {
        return state.passedPointIndex;
    }

    public String getKeyRoadName() {
        return keyRoadName;
    }

    public void setKeyRoadName(String name) {
        keyRoadName = name;
    }

    public String keyRoadName = "";
    /**
     * Returns -1 until a pass point has been passed; otherwise it returns the coorIndex of the
     * place at passedPointIndex in the list.
     */
    public int getPassedPointCoorIndex() {
        if (state.passedPointIndex == -1)
            return -1;
        return passPoints.get(state.passedPointIndex).coorIndex;
    }

    public int confidence = -1;
    public int getConfidence() {
        return confidence;
    }
    /**
     * Stores a fraction as a whole percentage truncated toward zero: 0.876 becomes 87 and 0.999
     * becomes 99.
     */
    public void setConfidence(double c) {
        confidence = (int)(c * 100);
    }

    public ArrayList<RouteGuidanceTrafficStatus> traffics = new ArrayList<>();

    public void setFrom(Poi from) {
        this.from = from;
    }

    /**
     * Setting the destination also re-arms the destination state to the full route time in seconds
     * and distance, which clears any earlier arrival mark.
     */
    public void setTo(Poi to) {
        this.to = to;

        RouteState.InnerDestinationState destinationState = state.destinationState;
        destinationState.reset(state.route.time * 60, state.route.distance);
    }

    /**
     * Returns null when there are no traffic entries. Otherwise it builds one LineStatus item per
     * entry in list order, carrying start and end coordinate indexes, shape offset ratios and
     * status.
     */
    public LineStatus getTrafficColors() {
        if (traffics == null || traffics.isEmpty())
            return null;

        LineStatus s = new LineStatus();
        for (RouteGuidanceTrafficStatus t : traffics) {
            s.items.add(new LineStatus.Item(
                    t.coorStart, t.coorEnd,
                    t.beginShapeOffRatio, t.endShapeOffRatio,
                    t.status));
        }
        return s;
    }

    @Deprecated
    public ArrayList<LatLng> getTrafficInsertPoint() {
        ArrayList<LatLng> insertPointList = new ArrayList<>();
        for (RouteGuidanceTrafficStatus traffic : traffics)
            insertPointList.add(traffic.startPoint);
        return insertPointList;
    }

    public Object engine;
    public Object getEngine() {
        return engine;
    }

    public void setEngine(Object engine) {
        this.engine = engine;
    }

    public boolean isLocal = false;

    /**
     * Stores a new destination estimate and stamps the time, returning true. If the destination is
     * already marked arrived, nothing changes and false is returned. Passing Integer.MIN_VALUE for
     * either value marks it arrived.
     */
    public boolean updateDestinationState(int timeToTarget, int distanceToTarget) {
        boolean success = false;
        RouteState.InnerDestinationState states = this.state.destinationState;
        if (!states.isArrived()) {
            if (!state.updated) {
                state.updated = true;
            }
            state.lastUpdateTimestamp = HWSystem.currentTime();
            states.timeToTarget = timeToTarget;
            states.distanceToTarget = distanceToTarget;
            success = true;
        }
        return success;
    }

    /**
     * Only pass points beyond passedPointIndex can be updated. The index is then used as a
     * passPointStates key, and the call also returns false when no state exists for it or that
     * state is already arrived.
     */
    public boolean updatePassPointState(int passPointIndex, int timeToTarget, int distanceToTarget) {
        if (passPointIndex > getPassedPointIndex()) {
            return state.updatePassPoint(passPointIndex, timeToTarget, distanceToTarget);
        }
        return false;
    }

    @NonNull
    public RouteState getState() {
        return state;
    }


    public String startNaviSentence;
    public String getStartNaviSentence(){
        return startNaviSentence;
    }
    public void setStartNaviSentence(String sentence) { startNaviSentence = sentence; }

    public void setRouteParser(RouteParser parser) {
        routeParser = parser;
    }

    public RouteParser getRouteParser() {
        return routeParser;
    }

    public String avoidEventId;
    public void setAvoidEventId(String avoidEventId) {
        this.avoidEventId = avoidEventId;
    }
    public String getAvoidEventId() {
        return avoidEventId;
    }

    public int mainSideYawType;
    public void setMainSideYawType(int mainSideYawType) {
        this.mainSideYawType = mainSideYawType;
    }
    public int getMainSideYawType() {
        return mainSideYawType;
    }

    public String routeTag;

    public boolean isCharge = false;

    public void fromStream(DataInputStream dis, boolean isV1) throws Exception {
    }

    @Override
    public void fromStream(DataInputStream dis) throws Exception {
    }

    @Override
    public void toStream(DataOutputStream dos) throws Exception {
    }

    public long routeParseTime;

    @Override
    public void finalize() throws Throwable {
        if (!ApolloHawaii.isChangeRouteParseGc) {
            if (this.routeParser != null) {
                this.routeParser.destroy();
                this.routeParser = null;
            }
        }
        super.finalize();
    }

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int type) {
        requestType = type;
    }

    public void setRouteId(String routeIdx) {
        this.routeId = routeIdx;
    }

    public void setPassPoints(List<RoutePassPlace> passPoints) {
        this.passPoints = passPoints;
    }

    /**
     * Reads toastList, not toastInfoList. Returns the text of the first entry whose kind matches,
     * or null when the list is null, empty or has no match.
     */
    public @Nullable
    String getToastInfo(int toastKind) {
        if (toastList != null && toastList.size() > 0) {
            for (ToastInfo info : toastList) {
                if (info.kind == toastKind) {
                    return info.info;
                }
            }
        }
        return null;
    }

    public Poi getFrom() {
        return from;
    }

    public Poi getTo() {
        return to;
    }

    public String getRouteId() {
        return routeId;
    }

    public ArrayList<ToastInfo> toastList;

    @Nullable
    public WaitPickupPageGuidePicInfo pageGuidePicInfo;

    @Nullable
    public ArrayList<ReasonForUnreasonableRouteIconParam> reasonInfos;

    public static final String TRAFFIC_PLACE_HOLDER = "future_traffic_tag_expect_time";

    public static final int TRAFFIC_LIGHT = 0;
    public static final int TRAFFIC_HEAVY = 1;

    public static final int TRAFFIC_BLOCK = 2;
    public static final int TRAFFIC_DARK_RED = 4;

    @NonNull
    @Override
    public String toString() {
        return "Route{" +
                "futureTrafficTag='" + futureTrafficTag + '\'' +
                ", futureTrafficPos=" + futureTrafficPos +
                ", futureTrafficTagETA='" + futureTrafficTagETA + '\'' +
                ", futureTrafficToast='" + futureTrafficToast + '\'' +
                '}';
    }
}
