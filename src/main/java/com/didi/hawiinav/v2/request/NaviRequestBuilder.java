/*
 * Serializes a driver's current navigation state into the bytes of a protobuf MapNaviReq route
 * request. The constructor keeps a DriverParams and a NaviParams, and build() reads them only
 * through getters and toString. It fills the user, route, trace, SDK, session and switch
 * sub-messages one after another and attaches each to a single MapNaviReq.Builder before returning
 * toByteArray(). The two static helpers turn a NaviPoi or a LatLng into a float-precision
 * DoublePoint; build() uses them for the start, end, pass, current and base points. Because
 * nothing is written back to the params, build() can be called again after the params change.
 */
package com.didi.hawiinav.v2.request;

import android.text.TextUtils;

import com.didi.hawaii.log.HWLog;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.MercatorUtils;
import com.didi.hawiinav.core.model.MercatorLatLng;
import com.didi.hawiinav.v2.pb.navi_api_proto.AvoidJamInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.BindInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.DispatchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.MapNaviReq;
import com.didi.hawiinav.v2.pb.navi_api_proto.NaviPage;
import com.didi.hawiinav.v2.pb.navi_api_proto.NaviScene;
import com.didi.hawiinav.v2.pb.navi_api_proto.RouteInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SdkInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SessionInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.SwitchInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.Time;
import com.didi.hawiinav.v2.pb.navi_api_proto.TraceInfo;
import com.didi.hawiinav.v2.pb.navi_api_proto.UserInfo;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DiffGeoPoints;
import com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint;
import com.didi.hawiinav.v2.pb.order_route_api_proto.HisTraj;
import com.didi.hawiinav.v2.pb.order_route_api_proto.LocationSource;
import com.didi.hawiinav.v2.pb.order_route_api_proto.NaviStatus;
import com.didi.hawiinav.v2.request.params.DriverParams;
import com.didi.hawiinav.v2.request.params.NaviParams;
import com.didi.hawiinav.v2.request.params.NaviPoi;
import com.didi.hawiinav.v2.request.params.RouteStrategy;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.json.DriverRouteSourceReq;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;

import java.util.ArrayList;
import java.util.List;

public class NaviRequestBuilder {

    /**
     * Driver identity, city, business type, dispatch and source fields; build() dereferences it
     * without a null check.
     */
    public final DriverParams driverParams;

    /**
     * Per-request navigation state: points, bind info, history trajectory, strategy and feature
     * switches; build() dereferences it without a null check.
     */
    public final NaviParams naviParams;

    /**
     * Stores both references as given with no null check, so a null argument fails later, in
     * build(), at the first toString call.
     */
    public NaviRequestBuilder(final DriverParams driverParams, final NaviParams naviParams) {
        this.driverParams = driverParams;
        this.naviParams = naviParams;
    }

    /**
     * Builds a DoublePoint carrying name, UID and source, so POI identity travels with the
     * coordinates; a null POI becomes a placeholder point instead of throwing.
     */
    public static DoublePoint toDoublePointFromPoi(final NaviPoi naviPoi) {
        final DoublePoint.Builder builder = new DoublePoint.Builder();
        if (naviPoi != null) {
            // Narrowing to float keeps about seven significant digits, so a coordinate near 116
            // degrees loses detail finer than about 8e-6 degrees.
            builder.lat = Double.valueOf(naviPoi.point.latitude).floatValue();
            builder.lng = Double.valueOf(naviPoi.point.longitude).floatValue();
            builder.name = naviPoi.name;
            builder.UID = naviPoi.uid;
            builder.pointSource = naviPoi.pointSource;
        } else {
            // The null branch writes zero coordinates and empty strings, and leaves pointSource at
            // the builder's default.
            builder.lat = 0.0F;
            builder.lng = 0.0F;
            builder.name = "";
            builder.UID = "";
        }

        return builder.build();
    }

    /**
     * Coordinates only, with no name or UID; unlike the POI helper there is no null check, so
     * latLng must be non-null.
     */
    public static DoublePoint toDoublePointFromLatLng(final LatLng latLng) {
        com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint.Builder builder = new com.didi.hawiinav.v2.pb.order_route_api_proto.DoublePoint.Builder();
        builder.lat = Double.valueOf(latLng.latitude).floatValue();
        builder.lng = Double.valueOf(latLng.longitude).floatValue();
        return builder.build();
    }

    /**
     * Assembles and serializes the whole request; every call starts from a fresh
     * MapNaviReq.Builder, so no state is carried between calls.
     */
    public byte[] build() {
        final DriverParams driver = driverParams;
        // Both parameter objects are logged in full before any field is read, which records the
        // exact input even if building then throws.
        HWLog.i("params", "driverParams = " + driver.toString());

        final NaviParams navi = naviParams;
        HWLog.i("params", "naviParams = " + navi.toString());

        final MapNaviReq.Builder mapNaiviBuilder = new MapNaviReq.Builder();

        //user info
        {
            final UserInfo.Builder builder = new UserInfo.Builder();
            builder.ticket = driver.getTicket();
            builder.userId = driver.getUserId();
            builder.plateNumber = driver.getPlateNumber();
            mapNaiviBuilder.userInfo = builder.build();
        }

        //route info
        RouteInfo.Builder routeBuilder = new RouteInfo.Builder();
        {
            // A null start or end POI does not abort the request; the helper turns it into a zero
            // point with empty name and UID.
            routeBuilder.startPoint = toDoublePointFromPoi(navi.getStartPoint());
            routeBuilder.endPoint = toDoublePointFromPoi(navi.getEndPoint());

            List<NaviPoi> passPoints = navi.getPassPoints();
            // A null pass-point list becomes an empty list, and null entries inside it become zero
            // points, so passPoint always matches the list's length.
            List<DoublePoint> passPoint = new ArrayList<>();
            if (passPoints != null) {
                for (final NaviPoi naviPoi : passPoints) {
                    passPoint.add(toDoublePointFromPoi(naviPoi));
                }
            }
            routeBuilder.passPoint = passPoint;

            routeBuilder.eventType = navi.getEventType();

            final NavigationGpsDescriptor ngd = navi.getCurrentPoint();
            int coorStart = navi.getCurrentIndex();
            final NaviStatus.Builder statusBuilder = new NaviStatus.Builder();
            {
                // coorStart is always set, while accuracy, angle, position and speed are set only
                // when a current fix exists and otherwise stay at builder defaults.
                statusBuilder.coorStart = coorStart;
                if (ngd != null) {
                    statusBuilder.accuracy = Float.valueOf(ngd.accuracy).doubleValue();
                    statusBuilder.angle = Float.valueOf(ngd.getBearing()).doubleValue();

                    LatLng latLng = new LatLng(ngd.latitude, ngd.longitude);
                    DoublePoint position = toDoublePointFromLatLng(latLng);
                    statusBuilder.position = position;

                    statusBuilder.speed = Float.valueOf(ngd.getSpeed()).doubleValue();
                }
            }
            routeBuilder.naviStatus = statusBuilder.build();

            routeBuilder.lastRouteId = navi.getLastRouteId();

            final NavigationGpsDescriptor bindInfo = navi.getLastBindPoint();
            int coorStart1 = navi.getLastBindIndex();
            final BindInfo.Builder builder = new BindInfo.Builder();
            builder.coorStart = coorStart1;
            if (bindInfo != null) {
                LatLng latLng = new LatLng(bindInfo.latitude, bindInfo.longitude);
                // The last bind point is projected to Mercator before it is narrowed to float,
                // unlike the current position, which is sent in degrees.
                MercatorLatLng mercatorLatLng = MercatorUtils.latLng2Mercator(latLng);
                double lat = mercatorLatLng.latitude;
                double lng = mercatorLatLng.longitude;
                DoublePoint.Builder bindPosBuilder = new DoublePoint.Builder();
                bindPosBuilder.lat = Double.valueOf(lat).floatValue();
                bindPosBuilder.lng = Double.valueOf(lng).floatValue();
                DoublePoint bindPos = bindPosBuilder.build();
                builder.bindPos = bindPos;
                // Long.intValue keeps only the low 32 bits, so a time value above
                // Integer.MAX_VALUE wraps instead of saturating.
                builder.gpsTime = Long.valueOf(bindInfo.time).intValue();
                builder.phoneTime = Long.valueOf(bindInfo.localTime).intValue();
            }

            routeBuilder.bindInfo = builder.build();

            routeBuilder.routeCnt = navi.getRouteCnt();
            // This reads the field directly; it is the same object as the local navi.
            routeBuilder.routeScene = naviParams.getRouteScene();

            List<NavigationGpsDescriptor> hisTraj = navi.getHistroyPoint();
            final HisTraj.Builder hisBuilder = new HisTraj.Builder();
            {
                List<Float> accuracy = new ArrayList<>();
                List<Integer> angle = new ArrayList<>();
                List<LocationSource> hisSource = new ArrayList<>();
                List<Integer> speed = new ArrayList<>();
                List<Long> locTime = new ArrayList<>();
                List<Integer> satellitesNum = new ArrayList<>();
                List<String> flpPoint = new ArrayList<>();

                // A null history list leaves locSize at 0, so every history list is sent empty and
                // the base stays at the (0,0) default.
                int locSize = 0;
                if (hisTraj != null) {
                    locSize = hisTraj.size();
                }

                final DiffGeoPoints.Builder dBuilder = new DiffGeoPoints.Builder();

                List<Integer> dlats = new ArrayList<>();
                List<Integer> dlngs = new ArrayList<>();

                dBuilder.dlats = dlats;
                dBuilder.dlngs = dlngs;

                // The default base is a zero point, replaced in the loop only when the entry at
                // index 0 is non-null.
                DoublePoint base = toDoublePointFromLatLng(new LatLng(0, 0));
                dBuilder.base = base;

                for (int i = 0; i < locSize; i++) {
                    NavigationGpsDescriptor gps = hisTraj.get(i);
                    if (gps != null) {
                        accuracy.add(gps.accuracy);
                        // The cast truncates toward zero, so a bearing of 359.9 is sent as 359;
                        // speed is truncated the same way.
                        angle.add((int) gps.getBearing());
                        // Matching is case-insensitive and by substring, checked in order, so
                        // "GPS_WIFI" becomes GPS and "Wifi" becomes Network; a null source would
                        // throw NullPointerException here.
                        String src = gps.getSource().toLowerCase();
                        LocationSource source;
                        if (src.contains("gps")) {
                            source = LocationSource.GPS;
                        } else if (src.contains("vdr")) {
                            source = LocationSource.VDR;
                        } else if (src.contains("wifi") || src.contains("cell")) {
                            source = LocationSource.Network;
                        } else {
                            source = LocationSource.Unknown;
                        }
                        hisSource.add(source);
                        speed.add((int) gps.getSpeed());
                        locTime.add(gps.time);
                        satellitesNum.add(gps.satellitesNum);
                        flpPoint.add(gps.flpPoint);

                        // offsets to the previous point, scaled to 1e-7 degrees
                        if (i > 0 && hisTraj.get(i - 1) != null) {
                            // The delta is multiplied by 1e7 and truncated: a latitude step of
                            // 0.00001 degrees gives 100. When the previous entry is null no delta
                            // is added, so dlats and dlngs can be shorter than the per-point
                            // lists.
                            int dlat = (int) ((gps.latitude - hisTraj.get(i - 1).latitude) * 100000.0 * 100.0);
                            int dlng = (int) ((gps.longitude - hisTraj.get(i - 1).longitude) * 100000.0 * 100.0);

                            dlats.add(dlat);
                            dlngs.add(dlng);

                        } else if (i == 0) {
                            DoublePoint.Builder baseBuilder = new DoublePoint.Builder();
                            // The base is sent in units of 1e-5 degrees, so a latitude of 39.9
                            // becomes 3,990,000, stored both as a float and as a full double. If
                            // the entry at index 0 is null, the base stays zero and the delta for
                            // index 1 is skipped too.
                            baseBuilder.lat = Double.valueOf(gps.latitude * 100000.0).floatValue();
                            baseBuilder.lng = Double.valueOf(gps.longitude * 100000.0).floatValue();
                            baseBuilder.dlat = gps.latitude * 100000.0;
                            baseBuilder.dlng = gps.longitude * 100000.0;
                            base = baseBuilder.build();
                            dBuilder.base = base;
                        }
                    }
                }

                hisBuilder.historyTraj = dBuilder.build();
                hisBuilder.hisAccuracy = accuracy;
                hisBuilder.hisDirection = angle;
                hisBuilder.hisLocationSource = hisSource;
                hisBuilder.hisSpeed = speed;
                hisBuilder.hisTimestamp = locTime;
                hisBuilder.satellitesNum = satellitesNum;
                hisBuilder.flpExt = flpPoint;
            }
            routeBuilder.trajs = hisBuilder.build();
        }
        {
            int model = 0;
            // press_dia_link is always sent as 0.
            routeBuilder.press_dia_link = Integer.valueOf(model).longValue();
        }

        final int lastBindGpsTime = navi.getLastBindGpsTime();
        final int phoneTime = navi.getPhoneTime();
        // The last GPS time is divided by 1000 and truncated to int, so 12,345,678 becomes 12,345;
        // the other two times are passed through unchanged.
        final int lastRecGpsTime = (int) (navi.getLastGpsTime() / 1000);
        final Time.Builder tBuilder = new Time.Builder();
        {
            tBuilder.lastBindGpsTime = lastBindGpsTime;
            tBuilder.phoneTime = phoneTime;
            tBuilder.lastRecGpsTime = lastRecGpsTime;
        }

        routeBuilder.time = tBuilder.build();

        {
            // A null city id is sent as the string "0" instead of being left unset.
            routeBuilder.cityId = driver.getCityId() == null ? "0" : driver.getCityId();
            routeBuilder.biztype = driver.getBizType();
            routeBuilder.yawVersion = navi.getYawVersion();
            routeBuilder.yawType = navi.getYawType();
        }
        // get dispatchId and dispatchType
        final String dispatchId = driver.getDispatchId();
        final String dispatchTypeStr = driver.getDispatchType();

        final DispatchInfo.Builder dispatchInfoBuilder = new DispatchInfo.Builder();
        {
            dispatchInfoBuilder.dispatchId = dispatchId;
            // A null or empty dispatch type becomes 0. Any other non-numeric text, such as "abc",
            // makes Integer.valueOf throw NumberFormatException out of build().
            if (TextUtils.isEmpty(dispatchTypeStr)) {
                dispatchInfoBuilder.dispatchType = 0;
            } else {
                dispatchInfoBuilder.dispatchType = Integer.valueOf(dispatchTypeStr);
            }
        }
        routeBuilder.dispatchInfo = dispatchInfoBuilder.build();

        final int source = driver.getSource();

        // The isDolphin check runs first, so it takes precedence over the literal codes; each of
        // 9001 to 9006 maps to one scene, and any other source value becomes Unknown.
        final NaviScene naviScene = DriverRouteSourceReq.isDolphin(source) ? NaviScene.PsgSelfnavi : (
                source == 9003 ? NaviScene.HomepageDispatch : (
                        source == 9004 ? NaviScene.Intervene : (
                                source == 9002 ? NaviScene.Aftermarket : (
                                        source == 9001 ? NaviScene.Hotnavi : (
                                                source == 9005 ? NaviScene.Xversion : (
                                                        source == 9006 ? NaviScene.Selfnavi : NaviScene.Unknown
                                                )
                                        )
                                )
                        )
                )
        );
        routeBuilder.naviScene = naviScene;

        // 导航期算路策略字段
        if (naviParams.getRouteStrategy() != null) {
            RouteStrategy routeStrategyInfo = naviParams.getRouteStrategy();
            com.didi.hawiinav.v2.pb.navi_api_proto.RouteStrategy.Builder rsBuilder = new com.didi.hawiinav.v2.pb.navi_api_proto.RouteStrategy.Builder();
            rsBuilder.rapidArrival = routeStrategyInfo.isRapidArrival();
            rsBuilder.autoRecommend = routeStrategyInfo.isAutoRecommend();
            rsBuilder.timeFirst = routeStrategyInfo.isTimeFirst();
            rsBuilder.highwayFirst = routeStrategyInfo.isHighwayFirst();
            rsBuilder.avoidJam = routeStrategyInfo.isAvoidJam();
            // The three charge flags are checked in order accept, reject, avoid, so the first true
            // flag wins: accept together with avoid gives 3, and none of them gives 0.
            if (routeStrategyInfo.isAcceptCharge()) {
                rsBuilder.avoidCharge = 3;
            } else if (routeStrategyInfo.isRejectCharge()) {
                rsBuilder.avoidCharge = 2;
            } else if (routeStrategyInfo.isAvoidCharge()) {
                rsBuilder.avoidCharge = 1;
            } else {
                rsBuilder.avoidCharge = 0;
            }
            rsBuilder.avoidRestrict = routeStrategyInfo.isAvoidRestrict();
            com.didi.hawiinav.v2.pb.navi_api_proto.RouteStrategy routeStrategy = rsBuilder.build();
            routeBuilder.routeStrategy = routeStrategy;
        }

        // route page
        int page = navi.getNaviPage();
        NaviPage pageEnum;
        // Only 0, 1 and 2 have named pages; any other value, such as -1 or 3, is sent as
        // UnknownPage.
        if (page == 0) {
            pageEnum = NaviPage.Light;
        } else if (page == 1) {
            pageEnum = NaviPage.FullScreen;
        } else if (page == 2) {
            pageEnum = NaviPage.RouteView;
        } else {
            pageEnum = NaviPage.UnknownPage;
        }

        // 导航透传进trip信息
        routeBuilder.tripId = navi.getTripId();
        routeBuilder.passedPointCnt = navi.getPassPointCnt();
        routeBuilder.page = pageEnum;
        routeBuilder.guidePointExtend = navi.getGuidePointExtend();
        routeBuilder.toRankerJson = navi.getToRankerJson();
        routeBuilder.optionalRouteIds = navi.getOptionalRouteIds();
        // avoidJamInfo is always attached, even when no event icon index or id has been set.
        AvoidJamInfo.Builder ajBuilder = new AvoidJamInfo.Builder();
        ajBuilder.avoidJamGeoIdx = navi.getEventIconIndex();
        ajBuilder.eventId = navi.getEventIconId();
        routeBuilder.avoidJamInfo = ajBuilder.build();
        mapNaiviBuilder.routeInfo = routeBuilder.build();

        //trace info
        {
            final TraceInfo.Builder traceBuilder = new TraceInfo.Builder();
            // hintCode and spanId are fixed values; only traceId comes from params.
            traceBuilder.hintCode = 0L;
            traceBuilder.spanId = "";
            traceBuilder.traceId = navi.getTraceId();
            mapNaiviBuilder.traceInfo = traceBuilder.build();
        }
        // sdk info
        {
            final SdkInfo.Builder builder = new SdkInfo.Builder();
            builder.didiVersion = driver.getDidiVersion();
            builder.imei = navi.getDDFP();
            builder.os = navi.getOs();
            builder.reqTime = navi.getReqTime();
            builder.version = navi.getVersion();
            builder.deviceId = navi.getDeviceId();
            mapNaiviBuilder.sdkInfo = builder.build();
        }

        // session info
        {
            final SessionInfo.Builder builder = new SessionInfo.Builder();
            builder.seq = navi.getSeq();
            builder.sessionId = navi.getSessionId();
            mapNaiviBuilder.sessionInfo = builder.build();
        }

        //switch
        {
            final SwitchInfo.Builder builder = new SwitchInfo.Builder();
            builder.cameraDisplay = navi.getCameraDisplay();
            builder.diaUpgrade = navi.getDiaUpgrade();
            builder.fbRoadname = navi.getFbRoadname();
            builder.fishbone = navi.getFishbone();
            builder.multi = navi.getMulti();
            builder.ngFlag = navi.getNgFlag();
            builder.ngVersion = navi.getNgVersion();
            builder.vector = navi.getVector();
            // With ngPackStrategy 1, needMjo comes from the first-MJO flag in the hawiinav
            // ApolloHawaii; for any other value it comes from MJO_ENABLED in
            // com.didi.map.common.ApolloHawaii.
            if (navi.getNgPackStrategy() == 1) {
                builder.needMjo = ApolloHawaii.ngPackStrategyFirstMjoEnable();
            } else {
                builder.needMjo = com.didi.map.common.ApolloHawaii.MJO_ENABLED;
            }
            // The log line shows the com.didi.map.common flag even when the other flag was the one
            // used.
            HWLog.i("NavRequeset", "mjo apollo=" + com.didi.map.common.ApolloHawaii.MJO_ENABLED);
            builder.needMission = navi.isNeedMission();
            builder.needTrafficEvent = navi.isNeedTrafficEvent();
            builder.isForcedYaw = navi.isForceYaw();
            int orderPark = 0;
            // parkVersion is 1 only for business type 30023 and 0 for every other type.
            if (driver.getBizType() == 30023) {
                orderPark = 1;
            }
            builder.parkVersion = orderPark;
            builder.ngPackStrategy = navi.getNgPackStrategy();
            builder.needRecommendGp = navi.getNeedRecommendGp();
            // needRiskRoad comes from a global flag rather than from params, so two builds with
            // identical params can differ if that flag changes.
            builder.needRiskRoad = ApolloHawaii.isMapRiskRouteEnable();
            builder.needBestJamRoute = navi.getNeedBestRouteVoice();
            builder.needFutureEta = navi.isEnableFutureEta();
            HWLog.i("switchInfo", "buildSwitchInfo--:" + driver.getBizType() + " recommend:" + navi.getNeedRecommendGp());
            mapNaiviBuilder.switchInfo = builder.build();
        }


        final MapNaviReq navi_message = mapNaiviBuilder.build();
        // The finished message is serialized here; the caller gets only the bytes and never the
        // message object.
        final byte[] bytes = navi_message.toByteArray();
        return bytes;
    }
}
