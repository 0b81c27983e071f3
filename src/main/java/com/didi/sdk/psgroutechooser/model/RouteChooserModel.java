/*
 * Fetches alternative routes for an order from a routing service, turns the protobuf reply into
 * display-ready route objects, and reports the passenger's chosen route back. It also keeps a
 * per-order JSON cache of the last response and its selected route, all in one SharedPreferences
 * file. init must run first, since it sets the application context, the optional link API and the
 * endpoint URLs that the other methods read. getPsgMultiRoute and selectRoute do their work on a
 * shared executor and answer through callbacks; getPsgMultiRoute either replays the cached JSON or
 * calls the network and passes each route through parseRouteData. saveSelectedRouteCache writes
 * the entry that getPsgMultiRoute replays, while checkSelectedRouteCache and
 * clearSelectedRouteCache wipe the whole file.
 */
package com.didi.sdk.psgroutechooser.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.map.sdk.proto.passenger.DiffGeoPoints;
import com.didi.map.sdk.proto.passenger.DoublePoint;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteRes;
import com.didi.map.sdk.proto.passenger.PassengerMultiRouteSelectRes;
import com.didi.map.sdk.proto.passenger.RoadNameItem;
import com.didi.map.sdk.proto.passenger.Route;
import com.didi.map.sdk.proto.passenger.TollGateInfo;
import com.didi.map.sdk.proto.passenger.TrafficItem;
import com.didi.map.synctrip.sdk.routedata.NetworkTrace;
import com.didi.map.synctrip.sdk.routedata.net.SyncTripUrls;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.psgroutechooser.ChooseRouteParams;
import com.didi.sdk.psgroutechooser.bean.route.MDriverLocation;
import com.didi.sdk.psgroutechooser.bean.route.MRoute;
import com.didi.sdk.psgroutechooser.bean.route.MRouteFeature;
import com.didi.sdk.psgroutechooser.bean.route.MRouteNameItem;
import com.didi.sdk.psgroutechooser.bean.route.MRouteTrafficItem;
import com.didi.sdk.psgroutechooser.bean.route.MTollGateInfo;
import com.didi.sdk.psgroutechooser.bean.route.PsgMultiRouteResponse;
import com.didi.sdk.psgroutechooser.bean.route.PsgSelectedRouteInfo;
import com.didi.sdk.psgroutechooser.callbacks.SearchMultiRouteCallback;
import com.didi.sdk.psgroutechooser.callbacks.SelectRouteCallback;
import com.didi.sdk.psgroutechooser.utils.CommonUtils;
import com.didi.sdk.psgroutechooser.utils.RCApolloUtil;
import com.didi.sdk.psgroutechooser.utils.RCReqParamUtil;
import com.didi.sdk.psgroutechooser.utils.RCTraceLog;
import com.didi.sdk.psgroutechooser.utils.ThreadUtil;
import com.google.gson.Gson;
import com.sdk.poibase.ILinkBaseApi;
import com.sdk.poibase.LinkBaseApiFactroy;
import com.sdk.poibase.util.NetUtils;
import com.squareup.wire.Wire;

import helper.LayoutInflaterHelper;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds no route data itself: every result travels through callbacks or the SharedPreferences
 * cache, so its only mutable state is the fields below.
 */
public class RouteChooserModel implements IModel {
    /**
     * Written by cancel on the caller's thread and read on executor threads, hence volatile. Only
     * init resets it, so once set, getPsgMultiRoute stays silent until the model is initialised
     * again.
     */
    public volatile boolean cancelled = false;
    /**
     * Application context stored by init. While it is null, checkSelectedRouteCache,
     * clearSelectedRouteCache and saveSelectedRouteCache return without doing anything.
     */
    public Context           context;
    /**
     * Route-list endpoint used by getPsgMultiRoute whenever the link API path is not taken; init
     * may replace it with a test endpoint.
     */
    public String            listUrl   = SyncTripUrls.host() + "/navi/v1/passenger/multiroute/list/";
    /**
     * Alternative transport created in init. It is used only when non-null and
     * RCApolloUtil.isUseRabbitNetForBubblePreSetting() returns true; otherwise requests go through
     * NetUtils.doPost.
     */
    public ILinkBaseApi      linkBaseApi;
    /**
     * Route-selection endpoint used by selectRoute, switched by init together with listUrl.
     */
    public String            selectUrl = SyncTripUrls.host() + "/navi/v1/passenger/multiroute/select/";

    /**
     * Converts one protobuf Route into an MRoute with decoded points, mapped traffic segments,
     * road names, features, and formatted ETA and distance text. Returns null for a null route, or
     * when requirePoints is set and the points are absent, empty or have unequal latitude and
     * longitude delta counts. getPsgMultiRoute passes true, so such routes are dropped there.
     */
    public static MRoute parseRouteData(Route route, boolean requirePoints, Long logId) {
        double lat;
        double lng;
        if (route == null) {
            return null;
        }
        DiffGeoPoints diffGeoPoints = route.routePoints;
        // With requirePoints false, a route with missing or inconsistent points still parses,
        // yielding at most the base point.
        if (requirePoints && (diffGeoPoints == null || diffGeoPoints.dlats.size() <= 0 || diffGeoPoints.dlats.size() != diffGeoPoints.dlngs.size())) {
            return null;
        }
        ArrayList points = new ArrayList();
        if (diffGeoPoints != null) {
            DoublePoint basePoint = diffGeoPoints.base;
            if (basePoint != null) {
                // Base values are in units of 1e-5 degrees, read through floatValue; a base lat of
                // 3990000 becomes 39.9.
                lat = (double) basePoint.lat.floatValue();
                lng = (double) diffGeoPoints.base.lng.floatValue();
                points.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
            } else {
                // Without a base point no point is emitted for it, and the deltas accumulate from
                // zero.
                lng = 0.0d;
                lat = 0.0d;
            }
            // Each following point is stored as a delta to the previous one
            if (diffGeoPoints.dlats.size() == diffGeoPoints.dlngs.size()) {
                for (int i = 0; i < diffGeoPoints.dlats.size(); i++) {
                    // Deltas are hundredths of the base unit: a dlat of 150 moves lat from 3990000
                    // to 3990001.5, which is emitted as 39.900015.
                    lat += ((double) diffGeoPoints.dlats.get(i).intValue()) / 100.0d;
                    lng += ((double) diffGeoPoints.dlngs.get(i).intValue()) / 100.0d;
                    points.add(new LatLng(lat / 100000.0d, lng / 100000.0d));
                }
            }
        }
        List<TrafficItem> trafficItems = route.traffic;
        ArrayList trafficList = new ArrayList();
        if (!(trafficItems == null || trafficItems.isEmpty())) {
            for (TrafficItem trafficItem : trafficItems) {
                MRouteTrafficItem mRouteTrafficItem = new MRouteTrafficItem();
                // Null entries are skipped. For the others, status, indexes, startPoint and
                // endPoint are unboxed or dereferenced, so they must be present. Their lat and lng
                // are used as-is, without the 1e-5 scaling applied to route points.
                if (trafficItem != null) {
                    int intValue = trafficItem.status.intValue();
                    // Map the server traffic status to the local status code
                    int status = intValue != 0 ? intValue != 1 ? intValue != 2 ? intValue != 3 ? intValue != 4 ? 6 : 9 : 2 : 3 : 4 : 6;
                    mRouteTrafficItem.status = status;
                    mRouteTrafficItem.sourceStatus = trafficItem.status.intValue();
                    mRouteTrafficItem.startIndex = trafficItem.startIndex.intValue();
                    mRouteTrafficItem.endIndex = trafficItem.endIndex.intValue();
                    mRouteTrafficItem.startPoint = new LatLng(trafficItem.startPoint.lat.floatValue(), trafficItem.startPoint.lng.floatValue());
                    mRouteTrafficItem.endPoint = new LatLng(trafficItem.endPoint.lat.floatValue(), trafficItem.endPoint.lng.floatValue());
                    trafficList.add(mRouteTrafficItem);
                }
            }
        }
        List<RoadNameItem> roadNames = route.roadName;
        ArrayList roadNameList = new ArrayList();
        if (!(roadNames == null || roadNames.isEmpty())) {
            for (RoadNameItem roadNameItem : roadNames) {
                MRouteNameItem mRouteNameItem = new MRouteNameItem();
                // Null entries are skipped; startIndex and endIndex are unboxed, so they must be
                // non-null.
                if (roadNameItem != null) {
                    mRouteNameItem.routeName = roadNameItem.roadName;
                    mRouteNameItem.startIndex = roadNameItem.startIndex.intValue();
                    mRouteNameItem.endIndex = roadNameItem.endIndex.intValue();
                    roadNameList.add(mRouteNameItem);
                }
            }
        }
        MRoute mRoute = new MRoute();
        MRouteFeature mRouteFeature = new MRouteFeature();
        // Each feature field is copied only when present, so MRouteFeature keeps its own defaults
        // otherwise.
        if (route.rf != null) {
            if (route.rf.motorwayCharge != null) {
                mRouteFeature.motorwayCharge = route.rf.motorwayCharge;
            }
            if (route.rf.trafficLightNum != null) {
                mRouteFeature.trafficLightNum = route.rf.trafficLightNum;
            }
            // tollGateInfos is assigned only when the source list is non-empty. It can still end
            // up empty if every gate lacks a point. Gate coordinates are not rescaled either.
            if (!(route.rf.tollGates == null || route.rf.tollGates.isEmpty())) {
                ArrayList tollGateList = new ArrayList();
                for (TollGateInfo tollGateInfo : route.rf.tollGates) {
                    if (!(tollGateInfo == null || tollGateInfo.point == null)) {
                        LatLng latLng = new LatLng(tollGateInfo.point.lat.floatValue(), tollGateInfo.point.lng.floatValue());
                        MTollGateInfo mTollGateInfo = new MTollGateInfo();
                        mTollGateInfo.tollGatePosition = latLng;
                        tollGateList.add(mTollGateInfo);
                    }
                }
                mRouteFeature.tollGateInfos = tollGateList;
            }
        }
        mRoute.routeFeature = mRouteFeature;
        mRoute.routePoints = points;
        // Optional ids and scalars such as routeId, estimatePrice and isCollected are copied only
        // when non-null so MRoute defaults survive. Reference fields such as routeLabel,
        // cardHeader, cardTip, priceInfo and bannerInfo are copied even when null.
        if (route.routeId != null) {
            mRoute.routeId = route.routeId;
        }
        mRoute.routeLabel = route.routeLabel;
        Integer eta = route.eta;
        if (eta != null) {
            int seconds = eta.intValue();
            String etaText;
            // Under an hour, whole minutes are shown, rounded down (599 seconds gives 9 minutes).
            // From 1 to under 10 hours, hours are shown plus minutes, with minutes dropped when
            // under one (5400 gives 1 hour 30 minutes, 3630 gives 1 hour). From 10 hours up, and
            // for any negative value, an approximate whole-hour text is used. sourceEta keeps the
            // raw seconds.
            if (seconds >= 0 && seconds < 3600) {
                etaText = (seconds / 60) + "分钟";
            } else if (seconds >= 3600 && seconds < 36000) {
                int hours = seconds / 3600;
                int remainder = seconds % 3600;
                etaText = remainder >= 60 ? hours + "小时" + (remainder / 60) + "分钟" : hours + "小时";
            } else {
                etaText = "约" + (seconds / 3600) + "小时";
            }
            mRoute.eta = etaText;
            mRoute.sourceEta = route.eta.intValue();
        }
        Integer distance = route.distance;
        if (distance != null) {
            int meters = distance.intValue();
            String distanceText;
            // Zero metres is shown as 1 metre rather than 0.
            if (meters == 0) {
                distanceText = "1米";
            } else if (meters > 0 && meters < 1000) {
                distanceText = meters + "米";
            } else {
                int km = meters / 1000;
                int remainder = meters % 1000;
                int tenths = remainder / 100;
                int rest = remainder % 100;
                if (meters >= 1000 && meters < 50000) {
                    // Round to one decimal place
                    if (rest / 10 >= 5) {
                        tenths++;
                    }
                    // Rounding examples: 12350 gives tenths 3 and rest 50, so tenths becomes 4 and
                    // the text is 12.4 km. For 1960, tenths reaches 10 and carries to 2 km. For
                    // 1020, tenths stays 0 and only 1 km is shown, with no decimal.
                    distanceText = tenths == 0 ? km + "公里" : tenths == 10 ? (km + 1) + "公里" : km + "." + tenths + "公里";
                } else {
                    // From 50 km up, and for negatives, only whole kilometres are shown, rounding
                    // up when the hundreds digit is 5 or more: 50500 gives 51 km and 50460 gives
                    // 50 km.
                    distanceText = (tenths >= 5 ? km + 1 : km) + "公里";
                }
            }
            mRoute.distance = distanceText;
            mRoute.sourceDistance = route.distance.intValue();
        }
        mRoute.routeTrafficItems = trafficList;
        mRoute.routeNameItems = roadNameList;
        Float estimatePrice = route.estimatePrice;
        if (estimatePrice != null) {
            mRoute.estimatePrice = estimatePrice;
        }
        mRoute.cardHeader = route.cardHeader;
        Boolean isCollected = route.isCollected;
        if (isCollected != null) {
            mRoute.isCollect = isCollected;
        }
        if (logId != null) {
            mRoute.logId = logId;
        }
        mRoute.cardTip = route.cardTip;
        mRoute.priceInfo = route.priceInfo;
        mRoute.bannerInfo = route.bannerInfo;
        return mRoute;
    }

    /**
     * Only sets the flag. A request already sent still completes, and getPsgMultiRoute drops its
     * result through its cancelled checks; selectRoute never consults the flag.
     */
    @Override
    public void cancel() {
        this.cancelled = true;
        RCTraceLog.i("--RouteChooserModel-cancel() was called--");
    }

    /**
     * Compares the cached selection for orderId with the given one. An empty entry, an unparsable
     * one or one without selectedRouteInfo leaves the cache untouched.
     */
    @Override
    public void checkSelectedRouteCache(String orderId, PsgSelectedRouteInfo psgSelectedRouteInfo) {
        if (psgSelectedRouteInfo == null || this.context == null || TextUtils.isEmpty(orderId)) {
            StringBuilder sb = new StringBuilder();
            sb.append("--RouteChooserModel-checkSelectedRouteCache()-1- was called, param is null --");
            RCTraceLog.i(sb.toString());
            return;
        }
        SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(this.context.getApplicationContext(), "route_chooser_selected_route_cache", 0);
        String string = sharedPreferences.getString(orderId, "");
        if (!TextUtils.isEmpty(string)) {
            PsgMultiRouteResponse cachedResponse = LayoutInflaterHelper.fromJson(PsgMultiRouteResponse.class, string);
            if (cachedResponse != null) {
                PsgSelectedRouteInfo cachedRouteInfo = cachedResponse.selectedRouteInfo;
                // A differing id clears the whole cache file, not just this order's entry.
                if (cachedRouteInfo != null && cachedRouteInfo.selectedRouteId != psgSelectedRouteInfo.selectedRouteId) {
                    sharedPreferences.edit().clear().apply();
                    RCTraceLog.i("--RouteChooserModel-checkSelectedRouteCache()-2-clear native cache --");
                }
            }
        }
    }

    /**
     * Removes every order's cached entry; does nothing before init has set the context.
     */
    @Override
    public void clearSelectedRouteCache() {
        Context appContext = this.context;
        if (appContext != null) {
            SystemUtils.getSharedPreferences(appContext, "route_chooser_selected_route_cache", 0).edit().clear().apply();
        }
    }

    /**
     * Does nothing, with no callback, when chooseRouteParams is null. Otherwise it reports on an
     * executor thread: onSearchStart, then onSearchSuccess or onSearchFail, each skipped once
     * cancelled. Failure codes are -1 for a corrupt cache entry or a non-network exception, -2 for
     * an unusable or mismatched reply or missing required routes, and -3 for no reply bytes or a
     * network exception. A nonzero server ret is passed through with the reply's toast.
     */
    @Override
    public void getPsgMultiRoute(final boolean useCache, final boolean isOnTrip, final ChooseRouteParams chooseRouteParams, final boolean needRefresh, final boolean needRouteInfo, final SearchMultiRouteCallback searchMultiRouteCallback) {
        if (chooseRouteParams != null) {
            RCTraceLog.i("--RouteChooserModel-getPsgMultiRoute()-1-useCache=" + useCache + "|needRefresh=" + needRefresh + "|needRouteInfo=" + needRouteInfo);
            // With useCache, a non-empty entry for the order is replayed and the network is not
            // called. An empty entry falls through to a fresh request.
            if (useCache) {
                final SharedPreferences sharedPreferences = SystemUtils.getSharedPreferences(this.context, "route_chooser_selected_route_cache", 0);
                final String string = sharedPreferences.getString(chooseRouteParams.getOrderId(), "");
                if (!TextUtils.isEmpty(string)) {
                    ThreadUtil.getExecutorService().submit(new Runnable() {
                        @Override
                        public void run() {
                            if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                searchMultiRouteCallback.onSearchStart();
                            }
                            Gson gson = new Gson();
                            PsgMultiRouteResponse psgMultiRouteResponse;
                            try {
                                // A parse failure clears the whole cache file, so the next cached
                                // call goes to the network instead.
                                psgMultiRouteResponse = gson.fromJson(string, PsgMultiRouteResponse.class);
                            } catch (Exception e) {
                                sharedPreferences.edit().clear().apply();
                                if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                    searchMultiRouteCallback.onSearchFail(-1, 0L);
                                }
                                return;
                            }
                            // If Gson yields null, nothing follows onSearchStart. isFromCache is
                            // set true here and false on the network path.
                            if (psgMultiRouteResponse != null && searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                psgMultiRouteResponse.isFromCache = true;
                                StringBuilder sb = new StringBuilder();
                                sb.append("--RouteChooserModel-getPsgMultiRoute()-2-use cache success, selectedRouteId=");
                                PsgSelectedRouteInfo psgSelectedRouteInfo = psgMultiRouteResponse.selectedRouteInfo;
                                sb.append(psgSelectedRouteInfo != null ? psgSelectedRouteInfo.toString() : "");
                                RCTraceLog.i(sb.toString());
                                searchMultiRouteCallback.onSearchSuccess(psgMultiRouteResponse);
                            }
                        }
                    });
                    return;
                }
            }
            ThreadUtil.getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    // Checked first, so a cancel between submit and run skips the request and
                    // sends no callbacks at all.
                    if (!RouteChooserModel.this.cancelled) {
                        try {
                            if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                searchMultiRouteCallback.onSearchStart();
                            }
                            RCTraceLog.i("RouteChooserModel,getPsgMultiRoute() isOnTrip== " + isOnTrip + " getOrderId== " + chooseRouteParams.getOrderId() + " getDriverId== " + chooseRouteParams.getDriverId() + " getPassengerId== " + chooseRouteParams.getPassengerId() + " getRouteType== " + chooseRouteParams.getRouteType());
                            // The on-trip path uses the RCReqParamUtil overload with an extra 0L
                            // argument.
                            byte[] requestBytes = isOnTrip ? RCReqParamUtil.generatePsgMultiRouteReq(chooseRouteParams, needRefresh, needRouteInfo, 0L) : RCReqParamUtil.generatePsgMultiRouteReq(chooseRouteParams, needRefresh, needRouteInfo);
                            byte[] responseBytes;
                            if (RouteChooserModel.this.linkBaseApi == null || !RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                                responseBytes = NetUtils.doPost(RouteChooserModel.this.listUrl, requestBytes);
                            } else {
                                responseBytes = RouteChooserModel.this.linkBaseApi.getRoutePath(requestBytes);
                            }
                            RCTraceLog.i("RouteChooserModel,getPsgMultiRoute() bytes==null? " + (responseBytes == null));
                            if (responseBytes != null) {
                                PassengerMultiRouteRes passengerMultiRouteRes = new Wire().parseFrom(responseBytes, PassengerMultiRouteRes.class);
                                RCTraceLog.i("RouteChooserModel,getPsgMultiRoute() res== " + (passengerMultiRouteRes == null ? null : "{ret:" + passengerMultiRouteRes.ret + ",msg:" + passengerMultiRouteRes.msg + ",logId:" + passengerMultiRouteRes.logId + ",orderId:" + passengerMultiRouteRes.orderId + ",cardFooter:" + passengerMultiRouteRes.cardFooter + "}"));
                                // A reply for a different order is never turned into routes. It
                                // yields a server-error callback only when the params carry a
                                // travel id and ret is nonzero; otherwise it ends in the generic
                                // -2 below.
                                if (passengerMultiRouteRes != null && TextUtils.equals(passengerMultiRouteRes.orderId, chooseRouteParams.getOrderId())) {
                                    boolean isSuccess = true;
                                    // ret counts as success only when present and zero.
                                    if (passengerMultiRouteRes.ret == null || passengerMultiRouteRes.ret.intValue() != 0) {
                                        isSuccess = false;
                                    }
                                    if (isSuccess) {
                                        PsgMultiRouteResponse psgMultiRouteResponse = new PsgMultiRouteResponse();
                                        psgMultiRouteResponse.preferMarkedToast = passengerMultiRouteRes.preferMarkedToast;
                                        psgMultiRouteResponse.isFromCache = false;
                                        psgMultiRouteResponse.isNeedRefresh = needRefresh;
                                        psgMultiRouteResponse.isNeedRouteInfo = needRouteInfo;
                                        psgMultiRouteResponse.ret = passengerMultiRouteRes.ret;
                                        psgMultiRouteResponse.msg = passengerMultiRouteRes.msg == null ? "" : passengerMultiRouteRes.msg;
                                        // Missing numeric fields become -1 and missing strings
                                        // become empty, so callers need no null checks on them.
                                        psgMultiRouteResponse.logId = passengerMultiRouteRes.logId == null ? -1 : passengerMultiRouteRes.logId.longValue();
                                        psgMultiRouteResponse.routeNum = passengerMultiRouteRes.routeNum == null ? -1 : passengerMultiRouteRes.routeNum.longValue();
                                        psgMultiRouteResponse.updateReason = passengerMultiRouteRes.updateReason == null ? -1 : passengerMultiRouteRes.updateReason.intValue();
                                        psgMultiRouteResponse.groupId = passengerMultiRouteRes.groupId == null ? -1 : passengerMultiRouteRes.groupId.longValue();
                                        psgMultiRouteResponse.tipsContent = passengerMultiRouteRes.inheritFailedTips == null ? "" : passengerMultiRouteRes.inheritFailedTips;
                                        psgMultiRouteResponse.routePreferPrompt = passengerMultiRouteRes.routePreferPrompt;
                                        if (passengerMultiRouteRes.driverLoc != null) {
                                            MDriverLocation mDriverLocation = new MDriverLocation();
                                            // When driverLoc is present its point must be
                                            // non-null; the coordinates are used without
                                            // rescaling.
                                            mDriverLocation.location = new LatLng((double) passengerMultiRouteRes.driverLoc.point.lat.floatValue(), (double) passengerMultiRouteRes.driverLoc.point.lng.floatValue());
                                            mDriverLocation.direction = passengerMultiRouteRes.driverLoc.direction;
                                            psgMultiRouteResponse.driverLocation = mDriverLocation;
                                        }
                                        PassengerMultiRouteRes.selectedRouteInfo selectedRoute = passengerMultiRouteRes.selectedRoute;
                                        // selectedRouteInfo is built only when both routeId and a
                                        // non-empty label are present.
                                        if (!(selectedRoute == null || selectedRoute.routeId == null || TextUtils.isEmpty(selectedRoute.routeLabel))) {
                                            psgMultiRouteResponse.selectedRouteInfo = new PsgSelectedRouteInfo(selectedRoute.routeId.longValue(), selectedRoute.routeLabel);
                                        }
                                        if (passengerMultiRouteRes.orderStage != null) {
                                            psgMultiRouteResponse.orderStage = passengerMultiRouteRes.orderStage;
                                        }
                                        psgMultiRouteResponse.cardFooter = passengerMultiRouteRes.cardFooter;
                                        if (passengerMultiRouteRes.orderType != null) {
                                            psgMultiRouteResponse.orderType = passengerMultiRouteRes.orderType;
                                        }
                                        if (passengerMultiRouteRes.popupInfo != null) {
                                            psgMultiRouteResponse.popupInfo = passengerMultiRouteRes.popupInfo;
                                        }
                                        if (passengerMultiRouteRes.noticeList != null) {
                                            psgMultiRouteResponse.noticeList = passengerMultiRouteRes.noticeList;
                                        }
                                        ArrayList routeList = new ArrayList();
                                        if (!(passengerMultiRouteRes.routes == null || passengerMultiRouteRes.routes.isEmpty())) {
                                            for (int i = 0; i < passengerMultiRouteRes.routes.size(); i++) {
                                                // requirePoints is true, so routes without usable
                                                // points are dropped. routes is left unset rather
                                                // than empty when none survive.
                                                MRoute parsedRoute = RouteChooserModel.parseRouteData(passengerMultiRouteRes.routes.get(i), true, passengerMultiRouteRes.logId);
                                                if (parsedRoute != null) {
                                                    routeList.add(parsedRoute);
                                                }
                                            }
                                            if (!routeList.isEmpty()) {
                                                psgMultiRouteResponse.routes = routeList;
                                            }
                                        }
                                        StringBuilder sb = new StringBuilder();
                                        sb.append("RouteChooserModel,getPsgMultiRoute() needRouteInfo== ");
                                        sb.append(needRouteInfo);
                                        sb.append(" routes is Empty? ");
                                        sb.append(psgMultiRouteResponse.routes == null ? null : Boolean.valueOf(psgMultiRouteResponse.routes.isEmpty()));
                                        RCTraceLog.i(sb.toString());
                                        // When route info was requested, an empty route set is a
                                        // failure (-2 with the reply's logId). Without that
                                        // request the reply succeeds even with no routes.
                                        if (!needRouteInfo || (psgMultiRouteResponse.routes != null && !psgMultiRouteResponse.routes.isEmpty())) {
                                            if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                                searchMultiRouteCallback.onSearchSuccess(psgMultiRouteResponse);
                                                return;
                                            }
                                        } else if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                            searchMultiRouteCallback.onSearchFail(-2, passengerMultiRouteRes.logId == null ? 0L : passengerMultiRouteRes.logId.longValue());
                                            return;
                                        }
                                    }
                                    // Reached for a nonzero ret, or after a success whose callback
                                    // is null or cancelled; in that second case the guard sends
                                    // nothing.
                                    if (passengerMultiRouteRes.ret != null && searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                        searchMultiRouteCallback.onSearchFail(passengerMultiRouteRes.ret.intValue(), passengerMultiRouteRes.logId == null ? 0L : passengerMultiRouteRes.logId.longValue(), passengerMultiRouteRes.toast);
                                        return;
                                    }
                                } else if (passengerMultiRouteRes != null && !TextUtils.isEmpty(chooseRouteParams.getTravelId()) && passengerMultiRouteRes.ret != null && passengerMultiRouteRes.ret.intValue() != 0 && searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                    searchMultiRouteCallback.onSearchFail(passengerMultiRouteRes.ret.intValue(), passengerMultiRouteRes.logId == null ? 0L : passengerMultiRouteRes.logId.longValue(), passengerMultiRouteRes.toast);
                                    return;
                                }
                            }
                            // Any reply without a usable outcome ends here: -3 if no bytes came
                            // back, otherwise -2.
                            if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                searchMultiRouteCallback.onSearchFail(responseBytes == null ? -3 : -2, 0L);
                            }
                        } catch (Exception e) {
                            RCTraceLog.i("RouteChooserModel,getPsgMultiRoute() Error: " + e.toString());
                            if (searchMultiRouteCallback != null && !RouteChooserModel.this.cancelled) {
                                // Exceptions from building, sending or decoding are split by
                                // NetworkTrace.isNetException into network (-3) and other (-1)
                                // failures.
                                searchMultiRouteCallback.onSearchFail(NetworkTrace.isNetException(e) ? -3 : -1, 0L);
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public void init(Context context) {
        // context must be non-null. The application context is kept, so the stored reference
        // outlives any Activity that was passed in.
        this.context = context.getApplicationContext();
        this.cancelled = false;
        this.linkBaseApi = LinkBaseApiFactroy.createLinkBaseApi(context);
        // NetUtils is initialised only if it has not been already.
        if (!NetUtils.isIsInited()) {
            NetUtils.init(context);
        }
        // In offline mode both URLs move to a test host, using the configured port segment or a
        // fixed default when none is set. They are switched together so list and select stay on
        // the same server.
        if (RCApolloUtil.isUseOffline()) {
            String testPort = RCApolloUtil.getTestPort();
            if (!TextUtils.isEmpty(testPort)) {
                this.listUrl = "https://testapi.map.routetest.example/" + testPort + "/navi/v1/passenger/multiroute/list/";
                this.selectUrl = "https://testapi.map.routetest.example/" + testPort + "/navi/v1/passenger/multiroute/select/";
            } else {
                this.listUrl = "https://testapi.map.routetest.example/100.90.163.21:10086/navi/v1/passenger/multiroute/list/";
                this.selectUrl = "https://testapi.map.routetest.example/100.90.163.21:10086/navi/v1/passenger/multiroute/select/";
            }
        }
        RCTraceLog.i("--RouteChooserModel-init() was called--");
    }

    /**
     * Stamps the given response with the chosen route, which mutates the caller's object, and
     * stores the whole response as JSON under orderId. The call is ignored when the response,
     * orderId, routeLabel or context is missing. apply writes to disk asynchronously, but a
     * getPsgMultiRoute with useCache right after already sees the new value.
     */
    @Override
    public void saveSelectedRouteCache(String orderId, PsgMultiRouteResponse psgMultiRouteResponse, long routeId, String routeLabel) {
        if (psgMultiRouteResponse == null || TextUtils.isEmpty(orderId) || TextUtils.isEmpty(routeLabel) || this.context == null) {
            RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-1- was called, param is null --");
            return;
        }
        psgMultiRouteResponse.selectedRouteInfo = new PsgSelectedRouteInfo(routeId, routeLabel);
        String json = new Gson().toJson(psgMultiRouteResponse);
        SharedPreferences.Editor edit = SystemUtils.getSharedPreferences(this.context, "route_chooser_selected_route_cache", 0).edit();
        edit.putString(orderId, json);
        edit.apply();
        RCTraceLog.i("--RouteChooserModel-saveSelectedRouteCache()-2-was called,selected routeId=" + routeId + " | routeLabel=" + routeLabel);
    }

    /**
     * Does nothing when the params or route are null. On the executor it calls onStart, then
     * onSelectSuccess or onSelectFail with the caller's tag. Unlike getPsgMultiRoute, it has no
     * cache path and ignores cancelled.
     */
    @Override
    public void selectRoute(final ChooseRouteParams chooseRouteParams, final boolean flag, final String tag, final MRoute mRoute, final long extraId, final String extraLabel, final SelectRouteCallback selectRouteCallback) {
        if (chooseRouteParams != null && mRoute != null) {
            ThreadUtil.getExecutorService().submit(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (selectRouteCallback != null) {
                            selectRouteCallback.onStart();
                        }
                        // The connectivity precheck runs only when the config flag is on, and only
                        // short-circuits when a callback exists; without one the request is still
                        // sent.
                        if (RCApolloUtil.isCheckNetwork() && !CommonUtils.isNetworkConnected(RouteChooserModel.this.context) && selectRouteCallback != null) {
                            selectRouteCallback.onSelectFail(-3, tag, 0L);
                            return;
                        }
                        byte[] responseBytes;
                        if (RouteChooserModel.this.linkBaseApi == null || !RCApolloUtil.isUseRabbitNetForBubblePreSetting()) {
                            // Both transports receive the same request, built from the route's id
                            // plus the caller's flag, tag and extra id and label.
                            responseBytes = NetUtils.doPost(RouteChooserModel.this.selectUrl, RCReqParamUtil.generatePsgMultiRouteSelectReq(chooseRouteParams, Long.valueOf(mRoute.routeId), flag, tag, extraId, extraLabel));
                        } else {
                            responseBytes = RouteChooserModel.this.linkBaseApi.selectRoutePath(RCReqParamUtil.generatePsgMultiRouteSelectReq(chooseRouteParams, Long.valueOf(mRoute.routeId), flag, tag, extraId, extraLabel));
                        }
                        if (responseBytes != null) {
                            PassengerMultiRouteSelectRes passengerMultiRouteSelectRes = new Wire().parseFrom(responseBytes, PassengerMultiRouteSelectRes.class);
                            if (passengerMultiRouteSelectRes != null && passengerMultiRouteSelectRes.ret != null) {
                                if (passengerMultiRouteSelectRes.ret.intValue() == 0 && selectRouteCallback != null) {
                                    StringBuilder sb = new StringBuilder();
                                    sb.append("--RouteChooserModel-selectRoute()-1-select route success,routeId=");
                                    sb.append(mRoute.routeId);
                                    sb.append(" | routeLabel=");
                                    sb.append(mRoute.routeLabel);
                                    RCTraceLog.i(sb.toString());
                                    // orderStage defaults to 3 when the reply omits it.
                                    int orderStage = 3;
                                    if (passengerMultiRouteSelectRes.orderStage != null) {
                                        orderStage = passengerMultiRouteSelectRes.orderStage.intValue();
                                    }
                                    selectRouteCallback.onSelectSuccess(mRoute, tag, orderStage);
                                    return;
                                }
                                // A nonzero ret is passed through unchanged, together with the
                                // reply's logId.
                                if (selectRouteCallback != null) {
                                    selectRouteCallback.onSelectFail(passengerMultiRouteSelectRes.ret, tag, passengerMultiRouteSelectRes.logId);
                                    return;
                                }
                            }
                            // Reached when ret is null or nothing was parsed, which is reported as -2.
                            if (selectRouteCallback != null) {
                                selectRouteCallback.onSelectFail(-2, tag, passengerMultiRouteSelectRes != null ? passengerMultiRouteSelectRes.logId : Long.valueOf(0L));
                            }
                        } else if (selectRouteCallback != null) {
                            // No response bytes are reported as -3, as in getPsgMultiRoute.
                            selectRouteCallback.onSelectFail(-3, tag, 0L);
                        }
                    } catch (Exception e) {
                        if (selectRouteCallback != null) {
                            // The result is -4 only when the fourth cause down the chain is a
                            // SocketTimeoutException; a timeout at any other depth gives -2. It is
                            // -3 when the exception itself is a ConnectException or
                            // UnknownHostException, and -2 otherwise.
                            selectRouteCallback.onSelectFail((e.getCause() == null || e.getCause().getCause() == null || e.getCause().getCause().getCause() == null || e.getCause().getCause().getCause().getCause() == null || !(e.getCause().getCause().getCause().getCause() instanceof SocketTimeoutException)) ? ((e instanceof ConnectException) || (e instanceof UnknownHostException)) ? -3 : -2 : -4, tag, 0L);
                        }
                    }
                }
            });
        }
    }
}
