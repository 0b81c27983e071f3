/*
 * Adapts a computed Route to the NavigationPlanDescriptor interface, so callers read distance,
 * time, points, pass points, traffic and toll data without touching Route directly. Most getters
 * read one Route field and return null, 0, -1, false or "" when the route is null. The route
 * points and the pass-point nodes can instead come from an OnNavigationPlanner proxy, but only
 * while a proxy is set and the static NavigationWrapperUtil_V2.DidiTraverId is non-empty. Callers
 * may also attach a strategy, a trip id and free-form key/value parameters, which live only in
 * this object. Two nested classes wrap a route's destination state and pull the raw address out of
 * a SWIG pointer.
 */
package com.didi.hawiinav.outer.navigation;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.didi.common.map.model.LogHelper;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.core.engine.car.CarNavInternalEngine;
import com.didi.hawiinav.outer.wrapper.NavigationWrapperUtil_V2;
import com.didi.hawiinav.route.data.Route;
import com.didi.hawiinav.route.data.RoutePassPlace;
import com.didi.hawiinav.route.data.RouteState;
import com.didi.hawiinav.swig.SWIGTYPE_p_void;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.base.RouteSectionWithName;
import com.didi.map.core.element.ClickBlockBubbleParam;
import com.didi.map.outer.model.LatLng;
import com.didi.map.outer.model.LineStatus;
import com.didi.navi.core.model.car.RouteGuidanceTrafficStatus;
import com.didi.navi.outer.model.FutureEtaInfo;
import com.didi.navi.outer.model.ToastInfo;
import com.didi.navi.outer.model.WaitPickupPageGuidePicInfo;
import com.didi.navi.outer.navigation.FutureTrafficDescriptor;
import com.didi.navi.outer.navigation.NavigationNodeDescriptor;
import com.didi.navi.outer.navigation.NavigationPlanDescriptor;
import com.didi.navi.outer.navigation.NavigationWrapper;
import com.didi.navi.outer.navigation.OnNavigationPlanner;
import com.didi.navi.outer.navigation.RouteIntersectionInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class NavigationPlanDescriptor_V2 implements NavigationPlanDescriptor {
    public final Route route;
    /**
     * Raw, untyped store for caller-defined extras, read and written only through getParamsValue
     * and putParamsValue.
     */
    public final HashMap paramsMap = new HashMap();
    /**
     * When non-null, it can take over getRoutePoints and getWayPointNodes; see the proxy check in
     * those methods.
     */
    public OnNavigationPlanner routeProxy = null;
    public RouteStrategy routeStrategy;
    /**
     * Set from outside by setPlanTripId and returned unchanged by getPlanTripId; it is never
     * derived from the route.
     */
    public String planTripId;

    /**
     * The route may be null, and most getters check for it. getPBHandle, getRouteIntersectionInfo,
     * getRouteTrafficIndex and getRouteTrafficColor read it without a check.
     */
    public NavigationPlanDescriptor_V2(Route route) {
        this.route = route;
    }


    @Override
    public String getAvoidEventId() {
        return route == null ? null : route.getAvoidEventId();
    }

    @Override
    public LatLng getInnerRoutePos() {
        if (route == null) {
            return null;
        }
        LatLng innerRoutePos = route.innerRoutePos;
        // The position is dropped only when both coordinates lie within 0.001 of zero. For
        // example, (0.0005, 0.0) logs and returns null, while (0.0005, 116.3) is returned as a new
        // LatLng.
        if (innerRoutePos != null) {
            // a position at (0,0) counts as no position
            if (!(Math.abs(innerRoutePos.latitude - 0.0) < 0.001) || !(Math.abs(innerRoutePos.longitude - 0.0) < 0.001)) {
                return new LatLng(route.innerRoutePos);
            }
            HWLog.i("getInnerRoutePos", "innerRoutePos latlng is (0,0)");
        }
        return null;
    }

    @Override
    public String getInnerRouteValue() {
        if (route == null) {
            return null;
        }
        if (route.innerRouteValue != null) {
            String str = route.innerRouteValue;
            return str;
        }
        return null;
    }

    @Override
    public void setRouteProxy(OnNavigationPlanner planner) {
        // The logged flag is true when the planner is null, which is how a caller clears the
        // proxy.
        LogHelper.appendFlagAndLog(new StringBuilder("NavigationPlanDescriptor setRouteProxy proxy:"), "hw", planner == null);
        this.routeProxy = planner;
    }

    @Override
    public boolean hasRouteProxy() {
        return routeProxy != null;
    }

    @Override
    public String getDynamicPreRouteid() {
        return "";
    }

    @Override
    public int getDynamicValidTime() {
        return 0;
    }

    @Override
    public long getPBHandle() {
        // The parser handle is wrapped in NativePointer only to read its raw address as a long.
        return new NativePointer(route.getRouteParser().getHandle()).nativePointer;
    }

    @Override
    @Nullable
    public List<RouteIntersectionInfo> getRouteIntersectionInfo() {
        return route.routeIntersectionInfo;
    }

    @Override
    public List<LatLng> getRoutePoints() {
        // The proxy wins only when both conditions hold. With a proxy set but an empty
        // DidiTraverId, the points still come from the route.
        if (routeProxy != null && !StringUtil.isEmpty(NavigationWrapperUtil_V2.DidiTraverId)) {
            HWLog.i("hw", "NavigationPlanDescriptor getRoutePoints proxy");
            return routeProxy.getRoutePoints();
        }
        if (route == null) {
            return null;
        }
        ArrayList<LatLng> points = route.points;
        if (points == null) {
            return null;
        }
        int size = points.size();
        if (size == 0) {
            return null;
        }
        // The result is sized to the source list but may end up shorter, because null entries are
        // skipped. Each kept point is rebuilt as a new LatLng, so callers never get the route's
        // own element objects.
        List<LatLng> latLngs = new ArrayList<>(size);
        LatLng latLng;
        for (int i = 0; i < size; ++i) {
            latLng = points.get(i);
            if (latLng != null) {
                latLngs.add(new LatLng(latLng));
            }
        }
        return latLngs;
    }

    @Override
    public ArrayList<LatLng> getTrafficInsertPoint() {
        return route == null ? null : route.getTrafficInsertPoint();
    }

    public RouteStrategy getRouteStrategy() {
        return routeStrategy;
    }

    public void setRouteStrategy(RouteStrategy routeStrategy) {
        this.routeStrategy = routeStrategy;
    }

    @Override
    public NavigationWrapper.DestinationState getDestinationState() {
        return  route == null ? null : new DestinationStateWrapper(route.getState().getDestinationState());
    }

    @Override
    public NavigationWrapper.DestinationState getPassPointState(int index) {
        return  route == null ? null : new DestinationStateWrapper(route.getState().getPassPointState(index));
    }

    /**
     * NavigationPlanDescriptor's first-commit members, in the meaning its in-build reader NaviRouteDelegate gives
     * them: getPassPoints the route's points, getPlanType its length (m), getPlanValue a segment's length, getEndPoint
     * the start (read as the start point) and getStartPoint the destination (read as the end point), getPassIndexes
     * the traffic index triples, getWayPoints the pass points' places on the route (via points).
     */
    @Override
    public String getPlanId() {
        return getRouteId();
    }

    /** The route's tag, or its id for a route without one (a passenger's route from the server has none). */
    @Override
    public String getPlanName() {
        return TextUtils.isEmpty(getRouteTag()) ? getRouteId() : getRouteTag();
    }

    @Override
    public LatLng getStartPoint() {
        return getRouteDestPoint();
    }

    @Override
    public LatLng getEndPoint() {
        return getRouteStartPoint();
    }

    @Override
    public List<LatLng> getPassPoints() {
        return getRoutePoints();
    }

    @Override
    public ArrayList<Integer> getPassIndexes() {
        return getRouteTrafficIndex();
    }

    @Override
    public int getPlanValue(int paramIndex) {
        return getSegmentDistance(paramIndex);
    }

    @Override
    public int getPlanType() {
        return (int) getDistance();
    }

    @Override
    public ArrayList<LatLng> getWayPoints() {
        // This inherits every null case of getWayPointNodes. A non-null but empty node list yields
        // an empty list, not null.
        List<NavigationNodeDescriptor> nodes = getWayPointNodes();
        if (nodes == null) {
            return null;
        }
        ArrayList<LatLng> points = new ArrayList<>(nodes.size());
        for (NavigationNodeDescriptor node : nodes) {
            points.add(node.targetPoint);
        }
        return points;
    }

    /** The pass points as nodes: their place on the route, whether passed, and their POI. */
    public List<NavigationNodeDescriptor> getWayPointNodes() {
        // This uses the same proxy rule as getRoutePoints, so both lists come from the same source
        // at any moment.
        if (routeProxy != null && !StringUtil.isEmpty(NavigationWrapperUtil_V2.DidiTraverId)) {
            HWLog.i("hw", "NavigationPlanDescriptor getWayPoints proxy");
            return routeProxy.getWayPoints();
        }
        if (route == null) {
            return null;
        }
        // A route without pass points, or without geometry to place them on, gives null rather
        // than an empty list.
        final int size = route.getPassPointCount();
        if (size <= 0) {
            return null;
        }
        final ArrayList<LatLng> routePoints = route.points;
        if (routePoints == null) {
            return null;
        }
        if (routePoints.size() == 0) {
            return null;
        }
        List<NavigationNodeDescriptor> nodeDescriptors = new ArrayList<>();
        NavigationNodeDescriptor nodeDescriptor;
        RoutePassPlace passplace;
        for (int i = 0; i < size; ++i) {
            passplace = route.getPassPoint(i);

            if (passplace == null) {
                HWLog.i("navpass", "navpass null");
                continue;
            }

            // coorIndex must index into routePoints, because it is used below to look up the
            // node's target point. A pass point that fails the check is logged and skipped, not
            // placed at a guessed position.
            if (passplace.pointIndex < 0 || passplace.coorIndex >= routePoints.size()
                    || passplace.coorIndex < 0) {
                LogHelper.appendNumberAndLog(new StringBuilder("passplace in=").append(passplace.pointIndex).append(",coor="),
                        passplace.coorIndex, "navpass");
                continue;
            }
            nodeDescriptor = new NavigationNodeDescriptor();
            nodeDescriptor.coorIndex = passplace.coorIndex;
            nodeDescriptor.targetPoint = new LatLng(routePoints.get(passplace.coorIndex));
            // passPointIndex keeps the route's own numbering even after skipped entries. For pass
            // points 0, 1 and 2 where 1 is invalid, the nodes carry indexes 0 and 2.
            nodeDescriptor.passPointIndex = i;
            // Every pass point up to and including the last passed index counts as arrived. With
            // getPassedPointIndex() == 1 and three pass points, nodes 0 and 1 are arrived and node
            // 2 is not. A value of -1 marks none.
            if (i <= route.getPassedPointIndex()) {
                nodeDescriptor.hasArrived = true;
            }
            nodeDescriptor.poiLatLng = passplace.poiLatlng;
            nodeDescriptor.poiName = passplace.name;
            nodeDescriptor.poiUID = passplace.uid;
            nodeDescriptor.address = passplace.address;
            nodeDescriptors.add(nodeDescriptor);
        }
        return nodeDescriptors;
    }

    @Override
    public LatLng getRouteDestPoint() {
        return route == null || route.getTo() == null ? null : MapUtil.getLatLngFromGeoPoint(route.getTo().point);
    }

    @Override
    public LatLng getRouteStartPoint() {
        return route == null || route.getFrom() == null ? null : MapUtil.getLatLngFromGeoPoint(route.getFrom().point);
    }

    @Override
    public long getDistance() {
        if (route == null) {
            HWLog.i("navsdk", "getDistance route==null");
            return 0;
        }
        LogHelper.appendNumberAndLog(new StringBuilder("getDistance:"), route.distance, "navsdk");
        return route.distance;
    }

    @Override
    public int getTime() {
        if (route == null) {
            HWLog.i("navsdk", "getTime route==null");
            return 0;
        }
        // Only a CarNavInternalEngine route has its time scaled by 60. A stored time of 12 becomes
        // 720, while any other engine, or a null engine, returns 12 as is.
        if(route.getEngine() != null && route.getEngine() instanceof CarNavInternalEngine) {
            HWLog.i("navsdk", "getTime:" + route.time * 60);
            return route.time * 60;
        }else {
            LogHelper.appendNumberAndLog(new StringBuilder("getTime:"), route.time, "navsdk");
            return route.time;
        }
    }


    @Override
    public int getSegmentDistance(int index) {
        throw new RuntimeException();
    }

    @Override
    public int getSegmentSize() {
        throw new RuntimeException();
    }

    @Override
    public boolean hasFeeSegment() {
        return false;
    }

    @Override
    public boolean isCharge() {
        if (route == null) {
            return false;
        }
        return route.isCharge;
    }

    @Override
    public String getTollMoney() {
        // Only a null route gives "0". Otherwise tollChargePrice is returned as stored, which may
        // itself be null.
        if(route == null) return "0";
        return route.tollChargePrice;
    }

    @Override
    @Nullable
    public FutureTrafficDescriptor getFutureTrafficData() {
        // All three of toast text, tag and tag position must be present. Otherwise the method logs
        // what it had (when there is a route) and returns null.
        if (route == null || (TextUtils.isEmpty(route.futureTrafficToast) || TextUtils.isEmpty(route.futureTrafficTag) || route.futureTrafficPos == null)) {
            if (route != null) {
                LogHelper.appendFlagAndLog(new StringBuilder("NavigationPlanDescriptor trafficTag failed:").append(route.futureTrafficToast)
                        .append(" tag:").append(route.futureTrafficTag).append(" pos:"), "hw",
                        route.futureTrafficPos == null);
            }
            return null;
        }

        FutureTrafficDescriptor data = new FutureTrafficDescriptor();
        data.toastInfo = route.futureTrafficToast;

        // The placeholder is filled only for tags "0" and "1". For any other tag, the toast text
        // is passed on with the placeholder untouched.
        if (("0".equals(route.futureTrafficTag) || "1".equals(route.futureTrafficTag)) &&
                route.futureTrafficToast.contains("<future_traffic_tag_expect_time>")) {
            String tagStr = route.futureTrafficTagETA;
            int tagInt = 0;
            // futureTrafficTagETA is parsed as a count of seconds. A null or non-numeric value
            // throws and is swallowed, leaving 0, so the placeholder then shows the current time.
            try {
                tagInt = Integer.valueOf(tagStr);
            } catch (Exception e) {

            }
            // The expected time is the device clock plus the offset. At 14:10 with an ETA of
            // "900", it becomes 14:25. The hour field is 24-hour, so times past midnight wrap, for
            // example to 00:05.
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.SECOND, tagInt);
            Date date = calendar.getTime();
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
            String formatTime = simpleDateFormat.format(date);

            // String.replace substitutes every occurrence of the placeholder, not just the first.
            data.toastInfo = data.toastInfo.replace("<future_traffic_tag_expect_time>", formatTime);
        }

        data.tagPosition = route.futureTrafficPos;
        data.tagValue = route.futureTrafficTag;
        HWLog.i("hw", "trafficTag " + data.toString());
        return data;
    }

    @Override
    public boolean isRouteTypePersonal() {
        return false;
    }

    @Override
    public ArrayList<Integer> getRouteTrafficIndex() {
        return route.trafficIndexList;
    }

    @Override
    public LineStatus getRouteTrafficColor() {
        return route.getTrafficColors();
    }

    @Override
    public byte[] getTrafficEvent() {
        return route == null ? null : route.event;
    }

    @Override
    public int getLightCnt() {
        return route == null ? 0 : route.lightCnt;
    }

    @Override
    public List<String> getRoadNames() {
        throw new RuntimeException();
    }

    @Override
    @Nullable
    public List<ClickBlockBubbleParam> getBlockInfos() {
        return route == null ? null : route.blockInfos;
    }

    @Override
    public byte[] getExtendData() {
        return route == null ? null : route.extendData;
    }

    @Override
    public int getRecentlyPassPointIndex() {
        // -1 means there is no route, matching the "none passed" value that getWayPointNodes
        // compares against.
        return route == null ? -1 : route.getPassedPointIndex();
    }

    @Override
    public LatLng getTollPos() {
        if (route == null) {
            return null;
        }
        // A new LatLng is built, so a caller changing the result does not move the route's toll
        // position.
        return route.tollPos == null ? null : new LatLng(route.tollPos);
    }

    @Override
    public int getEtaTimeSecond() {
        return route == null ? 0 : route.etaTimeSecond;
    }

    @Override
    public String getRouteRecommendMsg() {
        return null;
    }

    @Override
    public int getHitRestrictType() {
        return route == null ? 0 : route.hitRestrictType;
    }

    @Override
    public List<RouteGuidanceTrafficStatus> getTrafficStatus(){
        return route == null ? null : route.traffics;
    }

    @Override
    public List<RouteSectionWithName> getRouteSectionWithNameList() {
        return route == null ? null : route.roadnames;
    }

    @Override
    public long getDynamicETA() {
        return route != null ? route.dynamicETA : 0;
    }

    @Override
    @Nullable
    public List<FutureEtaInfo> getFutureEtaInfoList() {
        return route == null ? null : route.futureEtaInfos;
    }

    @Override
    public WaitPickupPageGuidePicInfo getPageGuidePicInfo() {
        return route != null ? route.pageGuidePicInfo : null;
    }

    @Override
    public String getRouteId() {
        return route == null ? null : route.getRouteId();
    }

    @Override
    public int getRequestType() {
        return route == null ? 0 : route.getRequestType();
    }

    @Override
    public String getStartNaviSentence() {
        return route == null ? null : route.getStartNaviSentence();
    }

    @Override
    public String getRouteTag() {
        return route == null ? null : route.routeTag;
    }

    public void setPlanTripId(String planTripId) {
        this.planTripId = planTripId;
    }

    @Override
    public String getPlanTripId() {
        return planTripId;
    }

    public String getKeyRoadName() {
        if (route == null) {
            HWLog.i("navsdk", "keyRoadName route==null");
            // Unlike most getters here, this returns an empty string rather than null when there
            // is no route.
            return "";
        }
        return route.getKeyRoadName();
    }

    @Override
    public String getDistanceInfo() {
        return route == null ? null : route.distanceInfo;
    }

    @Override
    public ArrayList<ToastInfo> getToastInfo() {
        return route == null ? null : route.toastInfoList;
    }

    @Override
    public ArrayList<ToastInfo> getToastInfoInRoute() {
        return route == null ? null : route.toastList;
    }

    public Object getParamsValue(@NonNull String key) {
        return paramsMap.get(key);
    }

    /**
     * An existing key is overwritten. The map keeps whatever object was put, without copying it.
     */
    public void putParamsValue(@NonNull String key, @NonNull Object value) {
        paramsMap.put(key, value);
    }

    /**
     * Adapts the route's inner destination state to the public interface. A null inner state reads
     * as index -1, not arrived, and -1 for both time and distance to the target.
     */
    public static class DestinationStateWrapper implements NavigationWrapper.DestinationState {
        public final RouteState.InnerDestinationState innerState;

        public DestinationStateWrapper(RouteState.InnerDestinationState innerState) {
            this.innerState = innerState;
        }

        @Override
        public final int getDestinationIndex() {
            return innerState == null ? -1 : innerState.getDestinationIndex();
        }

        @Override
        public final boolean isArrived() {
            return innerState == null ? false : innerState.isArrived();
        }

        @Override
        public final int getTimeToTarget() {
            return innerState == null ? -1 : innerState.getTimeToTarget();
        }

        @Override
        public final int getDistanceToTarget() {
            return innerState == null ? -1 : innerState.getDistanceToTarget();
        }
    }

    /**
     * The subclass exists so that SWIG's getCPtr, which takes a wrapper and returns the address it
     * holds, can be called from here.
     */
    public static class NativePointer extends SWIGTYPE_p_void {
        public final long nativePointer;

        public NativePointer(SWIGTYPE_p_void v) {
            // The address is read once at construction, so later changes to the wrapper are not
            // reflected in nativePointer.
            nativePointer = SWIGTYPE_p_void.getCPtr(v);
        }
    }
}
