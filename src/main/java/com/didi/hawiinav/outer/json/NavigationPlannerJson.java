/*
 * Plans routes by turning start, end and via points into a plan parameter, building a signed query
 * URL with extra flags, and sending it through one of two paths chosen by the downloader's scene
 * type. Scene types 5 to 8 send a plain URL request. Other scene types wrap the URL in a protobuf
 * order-route POST. The response is parsed into NavigationData, then a NavigationSearchHolder,
 * then a NavigationResult with plans. planRoute drives buildPlanParam, then requestRoute, which
 * calls toTravelSearchParam, doRouteRequest, buildHisTraj and parseRouteResponse. Instance state
 * is shared across calls: isFirstRequest changes later event types, and lastRequestTime throttles
 * refreshes.
 */
package com.didi.hawiinav.outer.json;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.net.NetUtil;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.StringUtil;
import com.didi.hawiinav.camera.BitmapScaler;
import com.didi.hawiinav.camera.NavigationSearchHolder;
import com.didi.hawiinav.camera.NaviUtils;
import com.didi.hawiinav.camera.PoiInfo;
import com.didi.hawiinav.camera.RouteSearchResult;
import com.didi.hawiinav.common.utils.ApolloHawaii;
import com.didi.hawiinav.common.utils.NaviLogger;
import com.didi.hawiinav.outer.navigation.NaviPlan;
import com.didi.hawiinav.outer.navigation.NavigationResult;
import com.didi.hawiinav.outer.navigation.NavigationStates;
import com.didi.hawiinav.outer.navigation.NavigationWrapper_V2;
import com.didi.hawiinav.route.data.Poi;
import com.didi.hawiinav.route.data.RouteDetail;
import com.didi.hawiinav.travel.TravelSearchParam_V2;
import com.didi.map.MapApolloHawaii;
import com.didi.map.common.utils.MapSerializeUtil;
import com.didi.map.common.utils.NetSeqUtils;
import com.didi.map.common.utils.TransformUtil;
import com.didi.map.constant.NavUrls;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.map.travel.TravelSearchParam;
import com.didi.navi.outer.json.DriverRouteParamReq;
import com.didi.navi.outer.json.NavigationData;
import com.didi.navi.outer.json.OnNavigationDataDownloaderJson;
import com.didi.navi.outer.navigation.NavigationGlobal;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.NavLog;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.google.protobuf.ByteString;
import com.googlecode.protobuf.format.JsonFormat;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import order_route_api_proto.Basic;
import order_route_api_proto.OrderRouteApi;

public class NavigationPlannerJson {
    private String extraParam;
    /**
     * Cleared by parseRouteResponse after the first response with ret 0. While it stays true,
     * doRouteRequest leaves the event type at 0 for requests it does not map explicitly; after
     * that they become 2.
     */
    private boolean isFirstRequest = true;
    private boolean isSimulated;
    private boolean isPassengerMode;
    private int planMode;
    /**
     * When non-null, buildPlanParam converts these points into the geoPoints of every new param.
     * The passPois argument does not feed this list.
     */
    private List<LatLng> passPoints = null;
    /**
     * When non-null, this list is shared by reference as the gpsDescriptors of each param built.
     */
    private List<NavigationGpsDescriptor> gpsPoints = null;
    private boolean isRequesting = false;

    /**
     * Set at each protobuf-path request in doRouteRequest, just before the 30 second refresh
     * check.
     */
    private long requestTime = 0;

    /**
     * Updated only after an event 6 protobuf POST returns a non-empty body. Event 5 requests
     * compare against it to skip refreshes within 30 seconds.
     */
    private long lastRequestTime = 0;
    private int lastStatus = -1;
    
    Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnNavigationDataDownloaderJson primaryDownloader;
    private OnNavigationDataDownloaderJson secondaryDownloader;

    @Nullable
    private final NavigationWrapper_V2 navigationWrapper;

    public NavigationPlannerJson(@Nullable NavigationWrapper_V2 navigationWrapper) {
        this.navigationWrapper = navigationWrapper;
    }

    /**
     * Prefers the primary downloader and falls back to the secondary; returns null only when both
     * are unset. It is synchronized with the setters so a downloader set on another thread is
     * seen.
     */
    private synchronized OnNavigationDataDownloaderJson getActiveDownloader() {
        return (primaryDownloader != null) ? primaryDownloader : secondaryDownloader;
    }

    /**
     * Mirror of getActiveDownloader: prefers the secondary, falls back to the primary.
     */
    private synchronized OnNavigationDataDownloaderJson getFallbackDownloader() {
        return (secondaryDownloader != null) ? secondaryDownloader : primaryDownloader;
    }

    public final synchronized void setPrimaryDownloader(OnNavigationDataDownloaderJson downloader) {
        primaryDownloader = downloader;
    }

    public final synchronized void setSecondaryDownloader(OnNavigationDataDownloaderJson downloader) {
        this.secondaryDownloader = downloader;
    }

    /**
     * Returns null when no holder comes back, or when status 2 arrives with an empty route list.
     * Otherwise returns a result carrying the server text and code, with plans filled only for
     * status 7 (empty list) or status 2 (one plan per non-null route).
     */
    public final NavigationResult planRoute(Context context,
                                          LatLng start, LatLng end, float direction,
                                          boolean isSimulated, boolean isPassengerMode, boolean defautMode, boolean mulPassenger,
                                          List<LatLng> passPois, int routeIndex,
                                           float initDirection, String extraParam, int requestType, int reservedType,
                                           String reservedInfo, long reservedTime, boolean useSecondDownloader,int retry) throws Exception {
        // Also stores isSimulated, isPassengerMode, extraParam and planMode on this instance as a
        // side effect.
        final NavigationPlanParamWrapperJson param = this.buildPlanParam(start, end, direction, isSimulated, isPassengerMode,
                defautMode, mulPassenger, passPois, routeIndex, initDirection, extraParam);
        // The caller's requestType becomes requestRoute's requestType_REqType, which selects the
        // URL, the event type and the extra query parameters.
        NavigationSearchHolder routeResultPack = this.requestRoute(
                4,
                 param, false, requestType, 1, null, 0L, useSecondDownloader,retry);

        if (routeResultPack == null) {
            // Only request type 0 is counted in the success and failure metrics.
            if (requestType == 0) {
                NavigationGlobal.GlobalOmega.trackRouteFail();
            }
            return null;
        } else if (requestType == 0) {
            NavigationGlobal.GlobalOmega.trackRouteSuccess(String.valueOf(routeResultPack.code));
        }

        final RouteSearchResult searchResult = (RouteSearchResult) routeResultPack.searchResult;
        final NavigationResult res = new NavigationResult();
        res.navigationData = routeResultPack.navigationData;
        if(routeResultPack != null) {
            res.text = routeResultPack.text;
            res.code = routeResultPack.code;//请求返回结果
        }
        // A holder with only an error code has no searchResult, so the caller gets the code and
        // text without plans.
        if (searchResult == null) {
            return res;
        }
        try {
            // Status 7 yields a non-null but empty plan list, so callers can tell it apart from
            // other non-2 statuses, whose plans stay unset.
            if (searchResult.status == 7) {
                List<NaviPlan> matchedList = new ArrayList<>(0);
                res.plans = matchedList;
                return res;
            }
            if (searchResult.status != 2) {
                return res;
            }
            if (searchResult.routes == null) {
                return res;
            }
            int size = searchResult.routes.size();
            if (size == 0) {
                return null;
            }
            List<NaviPlan> matchedList = new ArrayList<>(size);
            for (int i = 0; i < size; i++) {
                RouteDetail r = searchResult.routes.get(i);
                // Null routes are skipped, so the plan list can be shorter than routes.
                if (r == null) continue;
                NaviPlan jsonPlan = new NaviPlan(r);
                matchedList.add(jsonPlan);
            }
            res.plans = matchedList;
        } catch (Exception e) {
            // With no server text, the exception propagates to the caller. With text, res is
            // returned holding whatever plans were assigned before the failure.
            if (TextUtils.isEmpty(res.text)) {
                throw e;
            }
            //请求有错误返回,不向上抛
            NavLog.logCrash(e);
        }

        return res;
    }

    /**
     * Besides building the param, this writes the mode flags and extraParam into instance fields.
     * A null or empty passPois leaves viaPoints null, and null entries inside it are skipped.
     */
    private NavigationPlanParamWrapperJson buildPlanParam(LatLng start, LatLng end, float direction,
                                                      boolean isSimulated, boolean isPassengerMode, boolean defaultMode, boolean mulPassenger,
                                                      List<LatLng> passPois,
                                                      int routeIndex,float initDirection, String extraParam) {


        this.isSimulated = isSimulated;
        this.isPassengerMode = isPassengerMode;
        this.extraParam = extraParam;

        GeoPoint startGeo = NaviUtils.toGeoPoint(start);
        GeoPoint endGeo = NaviUtils.toGeoPoint(end);

        Poi startPoi = new Poi();
        startPoi.point = startGeo;
        Poi endPoi = new Poi();
        endPoi.point = endGeo;
        // defaultMode true gives plan mode 0; false gives 2.
        this.planMode = defaultMode ? 0 : 2;
        List<PoiInfo> viaPoints = null;
        if (passPois != null) {
            int npoi = passPois.size();
            if (npoi > 0) {
                viaPoints = new ArrayList<PoiInfo>();
                for (int i = 0; i < npoi; i++) {
                    LatLng ltlg = passPois.get(i);
                    if (ltlg == null) {
                        continue;
                    }
                    Poi poi = new Poi();
                    poi.point = NaviUtils.toGeoPoint(ltlg);
                    PoiInfo poiInfo = new PoiInfo(poi);
                    viaPoints.add(poiInfo);
                }
            }
        }
        NavigationPlanParamWrapperJson param = new NavigationPlanParamWrapperJson(
                startPoi/*起点POI*/, endPoi/*终点POI*/, this.planMode/*计划模式*/,
                this.isSimulated, this.isPassengerMode, 0, "",
                direction, "", "",
                0, mulPassenger, viaPoints/*途径点*/,
                this.extraParam);
        param.setRouteIndex(routeIndex);
        param.setRouteWeight(initDirection);
        // geoPoints is cleared and refilled from the passPoints field. Points whose conversion
        // yields null are dropped.
        param.geoPoints.clear();
        if (this.passPoints != null) {
            int size = passPoints.size();
            for (int i = 0; i < size; i++) {
                GeoPoint point = NaviUtils.toGeoPoint(passPoints.get(i));
                if (point != null) {
                    param.geoPoints.add(point);
                }
            }
        }

        if (this.gpsPoints != null) {
            param.gpsDescriptors = this.gpsPoints;
        }

        return param;
    }

    /**
     * Returns null when the param or downloader is missing, the URL is empty, the travel param
     * cannot be built, no data arrives, the server answers 40000, or routeBytes is empty. Returns
     * a code-only holder when routeBytes is null.
     */
    private NavigationSearchHolder requestRoute(int requestType,
                                            NavigationPlanParamWrapperJson param,
                                            boolean useTravelCacheData, int requestType_REqType, int routeLen, String routeId,
                                            long square_radius, boolean useDownloadSecond,int retry) throws Exception {

        final OnNavigationDataDownloaderJson downloader = getActiveDownloader();
        // The second downloader is asked for first only when useDownloadSecond is set. Both
        // getters fall back to the other field, so targetDL is null only when neither is set.
        final OnNavigationDataDownloaderJson targetDL = useDownloadSecond ?  getFallbackDownloader() : downloader;

        if (param == null || (targetDL) == null) {
            NavLog.logCallingStack("navsdk");
            BitmapScaler.reportParams(null,"search", "param == null || mDownloader == null");
            return null;
        }

        String url = param.getUrl(false, requestType_REqType);
        if (StringUtil.isEmpty(url)) {
            NavLog.logCallingStack("navsdk");
            BitmapScaler.reportParams(null,"search", "url== null");
            return null;
        }

        //用于请求的param
        TravelSearchParam_V2 diRouteParam = this.toTravelSearchParam(param);

        // Maps the request type to an event type: 20001 stays 20001, 0 becomes 1 and marks the
        // request start, 7 stays 7, 3 becomes 9, and everything else becomes 1. Types 5 and -5 are
        // overridden further down. Example: type 3 becomes 9 here, and doRouteRequest later turns
        // 9 into proto event type 3.
        int requestEventType = 0;
        if (20001 == requestType_REqType) {
            requestEventType = 20001;
        } else {
            if (requestType_REqType == 0) {
                requestEventType = 1;
                NavigationStates.setBeginRequest(true);
                NavigationStates.setBeginRequestValue(0);
            }else if (7 == requestType_REqType) {
                requestEventType = 7;
            } else if (3 == requestType_REqType) {
                requestEventType = 9;
            } else {
                requestEventType = 1;
            }
        }

        // This check comes after the event-type mapping, so type 0 marks the request start in
        // NavigationStates even when no travel param can be built.
        if (diRouteParam == null) {
            return null;
        }
        String signUrl = diRouteParam.signQuery(url);

        // lastrouteid is 0 on every request. For the types handled here, 0 ^ 1 evaluates to 1, so
        // passfork=1.
        signUrl += "&lastrouteid=" + 0;
        if (requestType_REqType == 0) {
            // Type 0 sends a zero current point. Types 5 and -5 send the current point as x,y plus
            // the SDK type, but only when a current point is known.
            signUrl += "&curpoint=" + 0 + "," + 0 + "," + 0;
            signUrl += "&passfork=" + (0 ^ 1);
        }else if (5 == requestType_REqType) {
            if (NavigationGlobal.getCurrentPoint() != null) {
                Point latLng = TransformUtil.toPoint(NavigationGlobal.getCurrentPoint());
                signUrl += "&curpoint=" + latLng.x + "," + latLng.y + "," + NavigationGlobal.sdkType;
            }
            signUrl += "&passfork=" + (0 ^ 1);
            requestEventType = 5;
        }else if (-5 == requestType_REqType) {
            if (NavigationGlobal.getCurrentPoint() != null) {
                Point latLng = TransformUtil.toPoint(NavigationGlobal.getCurrentPoint());
                signUrl += "&curpoint=" + latLng.x + "," + latLng.y + "," + NavigationGlobal.sdkType;
            }
            signUrl += "&passfork=" + (0 ^ 1);
            requestEventType = -5;
        }
        // 加&trfcevent=1 传给路由
        if (ApolloHawaii.isTrafficEventEnabled()) {
            signUrl += "&trfcevent=" + 1;
        }
        //请求参数time,所有请求都加上
        signUrl += "&time=" + NavigationStates.timeParamPrefix +","+ (HWSystem.currentTime() / 1000) + "," + NavigationStates.timeParamSuffix;
        // fb_roadname is sent as 1 or 0 on every request, following the switch.
        if (MapApolloHawaii.isOpenFbRoadName()) {
            signUrl += "&fb_roadname=" + 1;
        } else {
            signUrl += "&fb_roadname=" + 0;
        }
        NavigationData navigationData;
        if (NetSeqUtils.isInitialized()) {
            // sessionId and seq are appended once before the loop, so every retry reuses the same
            // sequence value.
            String sessionId = NetSeqUtils.getSessionId();
            String seq = NetSeqUtils.nextSequence();
            signUrl += "&sessionId=" + sessionId + "&seq=" + seq;
            navigationData = null;
            // 40001 时等待 1 秒后重试, 最多 3 次
            for (int i = 0; i < 3; i++) {
                String tag = "doRouteGet:";
                NavLog.log(tag + signUrl);
                DriverRouteParamReq driverRouteParamReq = targetDL.getParamReq();
                // The route-request metric is counted once per call, on the first attempt only.
                if (requestType_REqType == 0 && i == 0) {
                    NavigationGlobal.GlobalOmega.trackRouteRequest();
                }
                try {
                    // Math.abs turns -5 into 5 before doRouteRequest. An exception is logged and
                    // leaves navigationData unchanged. On the first attempt that means null, and
                    // the method returns. On a retry it means the earlier 40001 result, which
                    // waits and tries again.
                    navigationData = doRouteRequest(driverRouteParamReq, Math.abs(requestEventType), signUrl, diRouteParam,retry);
                } catch (Exception e) {
                    NavLog.logCrash(e);
                }

                if (navigationData == null) {
                    return null;
                }
                if (navigationData.errorCode == 40000) {
                    NaviLogger.reportDiscard();
                    return null;
                } else if (navigationData.errorCode == 40001) {
                    // This blocks the calling thread for one second per retry. After three 40001
                    // answers, the 40001 data falls through to the checks below.
                    Thread.sleep(1000L);
                    continue;
                }

                break;
            }
        } else {
            // Without sequence numbers there is a single attempt and no retry on 40001.
            DriverRouteParamReq driverRouteParamReq = targetDL.getParamReq();
            navigationData = null;
            try {
                navigationData = doRouteRequest(driverRouteParamReq, Math.abs(requestEventType), signUrl, diRouteParam,retry);
            } catch (Exception e) {
                NavLog.logCrash(e);
            }
        }

        if (requestEventType == 2 && navigationData != null && (navigationData.errorCode == 30011)) {
            navigationData.errorCode = 30012;
        }

        // No route bytes: the holder carries only the error code and no search result.
        if (navigationData != null && navigationData.routeBytes == null) {
            HWLog.log(1, "nv", "search result ret code : " + navigationData.errorCode);
            return new NavigationSearchHolder(navigationData.errorCode, null);
        }

        // A zero-length routeBytes array passes the check above and ends at the final return null.
        if(navigationData != null && navigationData.routeBytes != null && navigationData.routeBytes.length != 0){
            // The raw bytes are dumped before parsing, so a parse failure still leaves the
            // response in the binary log.
            dumpRouteData(navigationData.routeBytes, requestEventType);

            NavigationSearchHolder router = RouteResponseParser.parse(4, param, navigationData, requestType_REqType, navigationWrapper);
          
            // A parser code of 0 is replaced by the server's error code. 30011 is then rewritten
            // to 30012, matching the remap on NavigationData above.
            if (router.code == 0) {
                router.code = navigationData.errorCode;
            }
            if (router.code == 30011) {
                router.code = 30012;
            }
            
            HWLog.log(1, "nv", "search result ret code : " + router.code);
            router.navigationData = navigationData;
            // The cast requires the parser to return a RouteSearchResult. Each route reports
            // horizonHours times 60 together with its interval; for example, horizonHours 2 is
            // reported as 120.
            RouteSearchResult results = (RouteSearchResult) router.searchResult;
            if (results.routes != null && results.routes.size() > 0) {
                for (RouteDetail routeDetail : results.routes) {
                	NaviLogger.reportEtaEda(routeDetail.horizonHours * 60, routeDetail.interval, "hawaii_sdk_first_etaeda_error");
                }
            }
            return router;
        }

        return null;
    }

    /**
     * Returns null unless the start POI has a point. The travel param's speed field carries the
     * route weight, accuracy carries the route index, and routeId carries the token.
     * doRouteRequest reads these back as start speed, direction and accuracy, so route index 2 is
     * sent as start-point accuracy 200.
     */
    private TravelSearchParam_V2 toTravelSearchParam(NavigationPlanParamWrapperJson searchData) {
        TravelSearchParam_V2 retParam = null;
        if (searchData != null && searchData.startPoi != null && searchData.startPoi.point != null) {
            LatLng point = (searchData != null) ? NavigationWrapperUtil.toLatLng(searchData.startPoi.point) : null;
            float direction = (searchData != null) ? searchData.heading : 0;
            float initDirection = searchData.getRouteWeight();
            int initIndex = searchData.getRouteIndex();
            String routeId = searchData.token;
            retParam = new TravelSearchParam_V2();
            retParam.startPoint = point;
            retParam.direction = direction;
            retParam.speed = initDirection;
            retParam.accuracy = initIndex;
            retParam.routeId = routeId;
            // Only via points whose POI and point are present are converted. An empty list leaves
            // retParam.viaPoints unset.
            if (searchData.viaPoints != null && !searchData.viaPoints.isEmpty()) {
                retParam.viaPoints = new ArrayList<>();
                for (PoiInfo pointInfo : searchData.viaPoints) {
                    if (pointInfo != null && pointInfo.poi != null && pointInfo.poi.point != null) {
                        retParam.viaPoints.add(NavigationWrapperUtil.toLatLng(pointInfo.poi.point));
                    }
                }
            }
        }

        // extendedParam is carried over only when the param is an ExtendedPlanParamWrapperJson.
        if (searchData != null && searchData instanceof ExtendedPlanParamWrapperJson && retParam != null) {
            retParam.extendedParam = ((ExtendedPlanParamWrapperJson)searchData).extendedParam;
        }
        if (retParam != null) {
            if (searchData != null) {
                // buildPlanParam always creates endPoi, and its raw GeoPoint is copied here
                // without conversion.
                retParam.endPoint = searchData.endPoi.point;
            }
            // Keeps the source param so the travel param can reach the original wrapper.
            retParam.paramWrapper = searchData;
        }
        return retParam;
    }

    /**
     * Returns null for a null list. Null locations are skipped, and every kept location is logged
     * in one line.
     */
    private List<NavigationGpsDescriptor> toGpsDescriptors(List<DIDILocation> locations) {
        if (locations == null) {
            return null;
        }

        List<NavigationGpsDescriptor> result = new ArrayList<>();
        for (DIDILocation location : locations) {
            if (location == null) {
                continue;
            }
            NavigationGpsDescriptor gpsDescriptor = new NavigationGpsDescriptor();
            gpsDescriptor.latitude = location.getLatitude();
            gpsDescriptor.longitude = location.getLongitude();
            gpsDescriptor.timestamp = location.getTime();
            gpsDescriptor.bearing = location.getBearing();
            gpsDescriptor.accuracy = location.getAccuracy();
            gpsDescriptor.speed = location.getSpeed();
            gpsDescriptor.altitude = location.getAltitude();
            gpsDescriptor.provider = location.getProvider();
            gpsDescriptor.time = location.getLocalTime();
            //extra内容
            Bundle bundle = location.getExtra();
            if(bundle != null) {
                // The raw strategy string is set first, so it stays in place if URL encoding
                // throws. On success it is replaced by the encoded form.
                gpsDescriptor.extra = bundle.getString("EXTRA_KEY_FLP_STRATEGY", "");

                try {
                    gpsDescriptor.extra = URLEncoder.encode(bundle.getString("EXTRA_KEY_FLP_STRATEGY", ""), "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                // A missing satellite count becomes -1. Without an extras bundle, extra and
                // satellites keep the descriptor's defaults.
                gpsDescriptor.satellites = bundle.getInt("EXTRA_KEY_FIX_LOC_SATELLITE_NUM", -1);
            }

            result.add(gpsDescriptor);
        }
        StringBuilder builder = new StringBuilder();
        for (NavigationGpsDescriptor gps : result) {
            builder.append(gps.toString());
            builder.append(", " + gps.extra);
            builder.append(", " + gps.satellites);
            builder.append(",");
        }
        NavLog.log("navsdk", "20 gps points vdrsdk cache : " + builder.toString());
        return result;
    }

    /**
     * Scene types 5 to 8 take the URL path. Other scenes take the protobuf path, except scene 0,
     * which never sends. Scenes 5 to 7 return the raw body as routeBytes. Scene 8 and the protobuf
     * scenes are parsed as an order-route response.
     */
    private NavigationData doRouteRequest(DriverRouteParamReq param, int requestEventType, String url, TravelSearchParam diRouteParam,int retry) throws Exception {
        if (param == null) {
            return null;
        }
        NetUtil.NetResponse netResponse;

        HWLog.log(1, "nv", param.toString() + "       " + url);

        // An empty driver id still appends a bare userid parameter.
        url += (param != null && !TextUtils.isEmpty(param.driverId)) ? ("&userid=" + param.driverId) : "&userid=";
        if (param.sceneType == 0) {
            return null;
        }
        if (param.sceneType != 5 && param.sceneType != 6 && param.sceneType != 7 && param.sceneType != 8) {
            // On the protobuf path, event 4 is never sent, and scenes 3 and 4 do not send event 5.
            if (requestEventType == 4) {
                return null;
            }else if ((param.sceneType == 3 || param.sceneType == 4) && requestEventType == 5) {
                return null;
            }
            requestTime = HWSystem.currentTime();
            // The difference is divided as whole milliseconds, so 12,900 ms gives 12 seconds. An
            // event 5 request 12 seconds after the last event 6 response therefore returns null.
            float passTime = (requestTime - lastRequestTime)/1000;
            if (requestEventType == 5 && passTime > 0 && passTime <= 30) {
                //30s 以内不刷新
                return null;
            }
            NavigationGlobal.setUserAgent(param.orderId);
            NavigationStates.setDriverId(param.driverId);
            String orderId = param == null || param.orderId == null ? "" : param.orderId;
            OrderRouteApi.DriverOrderRouteReq.Builder builder = OrderRouteApi.DriverOrderRouteReq.newBuilder().setOrderId(orderId).setOrderStage(param == null ? 0 : param.orderStage).setBizType(param == null ? 0 : param.bizType);

            // The start point comes from the travel param when present, otherwise from the
            // downloader's startLocation. With neither, nothing is sent. Coordinates are narrowed
            // to float.
            if (diRouteParam != null) {
                LatLng point = diRouteParam.startPoint;
                float direction = diRouteParam.direction;
                float speed = diRouteParam.speed;
                int accuracy = diRouteParam.accuracy;
                Basic.DoublePoint.Builder pointsBuilder = Basic.DoublePoint.newBuilder();
                pointsBuilder.setLat((float) point.latitude);
                pointsBuilder.setLng((float) point.longitude);
                builder = builder.setStartPoint(pointsBuilder.build())
                        .setStartPointSpeed((int) speed).setStartPointDirection((int) direction)
                        .setStartPointAccuracy((int) (accuracy * 100.0));
            } else if (param.hasLocations()) {
                Basic.DoublePoint.Builder pointsBuilder = Basic.DoublePoint.newBuilder();
                pointsBuilder.setLat((float) param.startLocation.latitude);
                pointsBuilder.setLng((float) param.startLocation.longitude);
                builder = builder.setStartPoint(pointsBuilder.build())
                        .setStartPointSpeed((int) param.startLocation.speed).setStartPointDirection((int)param.startLocation.bearing)
                        .setStartPointAccuracy((int)(param.startLocation.accuracy * 100.0));
            } else {
                HWLog.log(1, "nv", "null param ++ " + param.toString());
                return null;
            }


            // An end location is required even when the start came from the travel param; without
            // it, nothing is sent.
            if (param.hasLocations()) {
                Basic.DoublePoint.Builder endPointsBuilder = Basic.DoublePoint.newBuilder();
                endPointsBuilder.setLat((float) param.endLocation.latitude);
                endPointsBuilder.setLng((float) param.endLocation.longitude);
                builder = builder.setEndPoint(endPointsBuilder.build());
            } else {
                return null;
            }


            // The first chain sets 3 to 4 and 2 to 1, and otherwise picks 2 after the first
            // success or 0 before it. The second chain overrides 9, 5, 7, 6 and 8. For example,
            // event 1 on a later call gives 2, and event 9 gives 3 regardless of isFirstRequest.
            int eventType = 0;
            if (requestEventType == 3) {
                eventType = 4;
            } else if (requestEventType == 2) {
                eventType = 1;
            } else if (!isFirstRequest) {
                eventType = 2;
            }
            if (requestEventType == 9) {
                eventType = 3;
            }else if (requestEventType == 5) {
                eventType = 5;
            } else if (requestEventType == 7) {
                builder.setPsgMultiRouteTraceId(param == null || param.psgMultiRouteTraceId == null ? "" : param.psgMultiRouteTraceId);
                eventType = 7;
            } else if (requestEventType == 6) {
                eventType = 6;
            } else if (requestEventType == 8) {
                eventType = 8;
            }
            // Light navigation is flagged 1 only when the navigation mode is 0.
            builder = NavigationStates.getNaviMode() == 0 ? builder.setLightNavi(1) : builder.setLightNavi(0);
            builder = builder.setEventType(eventType);
            if (requestEventType == 2 && diRouteParam != null) {
                builder = builder.setLastDiDiRouteId(Long.valueOf(diRouteParam.routeId).longValue());
            }
            OrderRouteApi.DriverOrderRouteReq.Builder driverOrderRouteReq = builder.setTimestamp(HWSystem.currentTime())
                    .setImei("")
                    .setPhoneNum("");
            // When the fishbone switch is on, scenes 3 and 4 send the version only if the order
            // switch is also open, otherwise 0. Other protobuf scenes always send the version.
            // NavigationStates records the same value that is sent.
            if (ApolloHawaii.isFishboneMmEnabled()) {
                if(param.sceneType == 4 || param.sceneType == 3) {
                    if(ApolloHawaii.isOrderFishboneOpen()) {
                        url += "&fishbone=" + ApolloHawaii.getFishboneVersion();
                        NavigationStates.setFishbone(ApolloHawaii.getFishboneVersion());
                    } else {
                        url += "&fishbone=" + 0;
                        NavigationStates.setFishbone(0);
                    }
                } else {
                    url += "&fishbone=" + ApolloHawaii.getFishboneVersion();
                    NavigationStates.setFishbone(ApolloHawaii.getFishboneVersion());
                }
            }
             // The full route-engine GET URL, including every appended parameter, travels inside
             // the protobuf as UTF-8 bytes.
             driverOrderRouteReq.setRouteEngineReqPack(ByteString.copyFromUtf8(NavUrls.routeUrl + url));

            // Scenes 3 and 4 use version "6" and add the traveller id and order points. All other
            // protobuf scenes use version "5".
            if (param.sceneType == 4 || param.sceneType == 3) {
                driverOrderRouteReq = driverOrderRouteReq.setVersion("6")
                        .setTraverId(param.traverId == null || param.traverId == null?"":param.traverId );
                if (param.orderPoints != null) {
                    List<Basic.OdPoint> orderPoints = new ArrayList<>();
                    for (DriverRouteParamReq.OrderPoint pt : param.orderPoints) {
                        if (pt != null) {
                            Basic.OdPoint.Builder odPointBuilder = Basic.OdPoint.newBuilder();
                            Basic.DoublePoint.Builder doublePointBuilder = Basic.DoublePoint.newBuilder();
                            doublePointBuilder.setLat((float) pt.point.latitude);
                            doublePointBuilder.setLng((float) pt.point.longitude);
                            odPointBuilder.setPoint(doublePointBuilder.build());
                            // A value of -1 leaves that order-point field unset in the message.
                            if (pt.orderId != -1) {
                                odPointBuilder.setOrderId(pt.orderId);
                            }
                            if (pt.odType != -1) {
                                odPointBuilder.setOdType(pt.odType);
                            }
                            if (pt.pointType != -1) {
                                odPointBuilder.setPointType(pt.pointType);
                            }
                            orderPoints.add(odPointBuilder.build());
                        }
                    }
                    driverOrderRouteReq = driverOrderRouteReq.addAllOdPoints(orderPoints);
                }
            } else {
                driverOrderRouteReq = driverOrderRouteReq.setVersion("5");
            }
            // Long.valueOf needs a numeric driver id; an empty or null id throws here, and the
            // exception reaches requestRoute, which logs it.
            OrderRouteApi.DriverOrderRouteReq.Builder reqBuilder = driverOrderRouteReq.setTicket(param.ticket == null ? "" : param.ticket)
                    .setSdkmaptype("didi")
                    .setDidiVersion(param.didiVersion == null ? "" : param.didiVersion)
                    .setDriverId(Long.valueOf(param.driverId))
                    .setConfig(OrderRouteApi.DriverConfig.newBuilder()
                            .setAutoStartNavi(param.autoStartNavi)
                            .setDefaultNaviEngine(param.defaultNaviEngine == null ? "didi-native" : param.defaultNaviEngine)
                            .build());

            List<NavigationGpsDescriptor> gpsDescriptors;
            // Up to 20 recent locations are taken from the location helper. When it has none, the
            // global GPS history is used instead.
            List<DIDILocation> extraHistory = DIDILocBusinessHelper.getInstance().getLocationHistory(20);
            if (extraHistory == null || extraHistory.size() == 0) {
                gpsDescriptors = NavigationGlobal.getGpsHistory();
            } else {
                gpsDescriptors = toGpsDescriptors(extraHistory);
            }
            if (gpsDescriptors != null && gpsDescriptors.size() > 0) {
                Basic.HisTraj hisTraj = buildHisTraj(gpsDescriptors);
                if (hisTraj != null) {
                    reqBuilder.setTrajs(hisTraj);
                }
            }
            OrderRouteApi.DriverOrderRouteReq req = reqBuilder.build();
            HWLog.log(1, "navsdk", "Request orderRoute doPost " + requestEventType);
            Map<String, String> headers = new HashMap<>();
            // The retry header is added only when retry is greater than 1.
            if (retry > 1) {
                headers.put("DidiMap-Retry", "1");
            }
            netResponse = NetUtil.doPost(NavigationGlobal.appendTraceParams(NavUrls.orderRouteUrl), req
                    .toByteArray(),headers);

            if (netResponse == null || netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
                return null;
            }
             // Only event 6 resets the refresh clock, and only after a non-empty response body.
             if (requestEventType == 6) {
                 lastRequestTime = HWSystem.currentTime();
             }
        } else {
            // On the URL path, the fishbone version is sent whenever the switch is on, with no
            // scene distinction.
            if (ApolloHawaii.isFishboneMmEnabled()) {
                url += "&fishbone=" + ApolloHawaii.getFishboneVersion();
                NavigationStates.setFishbone(ApolloHawaii.getFishboneVersion());
            }

            // Event 20001 sends a GET to the online route domain. All other events POST the
            // encoded query to the standard route domain.
            String domain = NavUrls.routeUrl;
            if (requestEventType == 20001) {
                domain = NavUrls.onlineRouteUrl;
            }

            // A biz type of 0 is sent as an empty biztype parameter.
            url += (param != null && param.bizType != 0) ? ("&biztype=" + param.bizType) : "&biztype=";
            switch (param.sceneType) {
                case 5:
                    url += "&scene=heat";
                    break;
                case 6:
                    url += "&scene=h5";
                    break;
                case 7:
                    url += "&scene=other";
                    break;
                case 8:
                    url += "&scene=ordercard";
                    break;
                default:
                    break;
            }
            url += ("&dispatchid=" + (param.dispatchId == null ? "" : param.dispatchId));

            url += ("&dispatchtype=" + (param.dispatchType == null ? "" : param.dispatchType));

            if (requestEventType == 20001) {
                netResponse = NetUtil.doGet(domain + url);
            } else {
                List<DIDILocation> extraHistory = DIDILocBusinessHelper.getInstance().getLocationHistory(20);
                List<NavigationGpsDescriptor> gpsDescriptors;
                if (extraHistory == null || extraHistory.size() == 0) {
                    gpsDescriptors = NavigationGlobal.getGpsHistory();
                } else {
                    gpsDescriptors = toGpsDescriptors(extraHistory);
                }
                if (gpsDescriptors != null && gpsDescriptors.size() > 0) {
                    Basic.HisTraj hisTraj = buildHisTraj(gpsDescriptors);
                    if (hisTraj != null) {
                        // The trajectory is appended as protobuf JSON text before the URL is
                        // encoded.
                        String hisTrajStr = JsonFormat.printToString(hisTraj).trim();
                        url += TextUtils.isEmpty(hisTrajStr) ? "&trajs=" : ("&trajs=" + hisTrajStr);
                    }
                }

                // The whole query string, separators included, is URL-encoded into one body
                // string.
                String params = URLEncoder.encode(url, "utf-8");
                Map<String, String> headers = new HashMap<>();
                if (retry > 1) {
                    headers.put("DidiMap-Retry", "1");
                }
                netResponse = NetUtil.doPost(domain, params.getBytes("utf-8"),headers);
            }

            if (netResponse == null || netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
                HWLog.log(1, "nv", "get route return null");
                return null;
            }
        }

        if (netResponse == null || netResponse.bytResponse == null || netResponse.bytResponse.length == 0) {
            return null;
        }
        // The response goes to the active downloader, not to the target downloader chosen in
        // requestRoute. With no active downloader, null is returned.
        OnNavigationDataDownloaderJson downloader = this.getActiveDownloader();
        if (downloader == null) {
            return null;
        }

        // Scenes 5 to 7 skip protobuf parsing and return the raw body, keeping NavigationData's
        // default error code.
        if (param.sceneType == 5 || param.sceneType == 6 || param.sceneType == 7) {
            downloader.onDataDownloaded(netResponse.bytResponse);
            NavigationData navData = new NavigationData();
            navData.routeBytes = netResponse.bytResponse;
            navData.encoding = "utf-8";
            return navData;
        } else {
            downloader.onDataDownloaded(netResponse.bytResponse);
        }


        return parseRouteResponse(netResponse.bytResponse);
    }

    /**
     * The base point is the first descriptor scaled by 100000. Deltas between neighbours are
     * scaled by 10^7 and truncated, so longitudes 116.00000 and 116.00012 give 1200. The per-point
     * lists hold one entry per descriptor, while the delta lists hold one fewer. A null descriptor
     * in the middle drops both deltas that touch it.
     */
    private Basic.HisTraj buildHisTraj(List<NavigationGpsDescriptor> gpsDescriptors){
        if (gpsDescriptors == null || gpsDescriptors.size() <= 0
                || gpsDescriptors.get(0) == null) {
            return null;
        }

        NavigationGpsDescriptor base = gpsDescriptors.get(0);
        Basic.DoublePoint.Builder his = Basic.DoublePoint.newBuilder();
        if(his == null){
            return null;
        }
        his = his
                .setLat((float) (base.getLatitude() * 100000.0))
                .setLng((float) (base.getLongitude() * 100000.0))
                .setDlng(base.getLongitude() * 100000.0)
                .setDlat(base.getLatitude() * 100000.0);
        List<Long> hisTimeList = new ArrayList<>();
        List<Integer> hisDirectionList = new ArrayList<>();
        List<Float> hisAccuracyList = new ArrayList<>();
        List<Integer> hisSpeedList = new ArrayList<>();
        List<String> flpExtList = new ArrayList<>();
        List<Integer> satellitesNumList = new ArrayList<>();

        List<Integer> dLatList = new ArrayList<>();
        List<Integer> dLngList = new ArrayList<>();


        for (int i = 0; i < gpsDescriptors.size(); i++) {
            Object item = gpsDescriptors.get(i);
            if (item == null || !(item instanceof NavigationGpsDescriptor)) {
                continue;
            }
            NavigationGpsDescriptor ds = (NavigationGpsDescriptor) item;
            hisTimeList.add(ds.getTimestamp());
            hisDirectionList.add((int) ds.bearing);
            hisSpeedList.add((int) ds.getSpeed());
            hisAccuracyList.add(ds.getAccuracy());
            flpExtList.add(ds.extra);
            satellitesNumList.add(ds.satellites);


            //计算与前一个点的经纬度差
            if (i > 0 && gpsDescriptors.get(i) != null && gpsDescriptors.get(i-1) != null) {
                int d_lng = (int) ((gpsDescriptors.get(i).getLongitude() - gpsDescriptors.get(i -1).getLongitude()) * 100000 * 100);
                int d_lat = (int) ((gpsDescriptors.get(i).getLatitude() - gpsDescriptors.get(i -1).getLatitude()) * 100000 * 100);
                dLatList.add(d_lat);
                dLngList.add(d_lng);
            }
        }

        Basic.DiffGeoPoints.Builder diffGeoPoints = Basic.DiffGeoPoints.newBuilder();
        diffGeoPoints.setBase(his.build());
        diffGeoPoints.addAllDlats(dLatList);
        diffGeoPoints.addAllDlngs(dLngList);
        Basic.HisTraj.Builder result = Basic.HisTraj.newBuilder();
        result.setHistoryTraj(diffGeoPoints.build());
        result.addAllHisTimestamp(hisTimeList);
        result.addAllHisDirection(hisDirectionList);
        result.addAllHisSpeed(hisSpeedList);
        result.addAllHisAccuracy(hisAccuracyList);
        result.addAllFlpExt(flpExtList);
        result.addAllSatellitesNum(satellitesNumList);
        return result.build();
    }

    /**
     * Returns null for an empty body or a protobuf parse failure. A non-zero ret gives only its
     * error code, except 30009, which also keeps the bytes and the mandatory flag.
     */
    private NavigationData parseRouteResponse(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        OrderRouteApi.DriverOrderRouteRes res;
        try {
            res = OrderRouteApi.DriverOrderRouteRes.parseFrom(data);
        } catch (Exception e) {
            return null;
        }

        NavigationData navigationData = new NavigationData();
        if (res != null && res.getRet() != 0/*Retcode.OK*/) {
            navigationData.errorCode = res.getRet();
            if (res.getRet() == 30009) {
                navigationData.routeBytes = data;
                navigationData.encoding = "UTF-8";
                navigationData.updated = res.getMandatory();
                HWLog.log(1, "nv", "parse 30009 navi data mandatory ++++ " + res.getMandatory() + "++++" + navigationData.updated);
            }
            
            return navigationData;
        }
        // Only a ret 0 response clears isFirstRequest, which moves later requests to event type 2.
        isFirstRequest = false;
        // Protobuf getters return default instances rather than null, so every ret 0 response
        // keeps the raw bytes and the mandatory flag here.
        if (res != null && res.getRouteEngineResPack() != null) {
            navigationData.routeBytes = data;
            navigationData.encoding = "UTF-8";
            navigationData.updated = res.getMandatory();
            HWLog.log(1, "nv", "parse navi data mandatory ++++ " + res.getMandatory() + "++++" + navigationData.updated);
            navigationData.errorCode = res.getRet();
        }
        return navigationData;
    }

    /**
     * When the route dump switch is on, the request type is written as 4 leading bytes before the
     * data, so a 100-byte response is logged as 104 bytes.
     */
    private static void dumpRouteData(byte[] bytes, int requestType){
        if (ApolloHawaii.isRouteDumpOpen()) {
            if (bytes == null) {
                return;
            }
            byte[] toBeSaved = new byte[4 + bytes.length];
            System.arraycopy(MapSerializeUtil.intToBytes(requestType), 0, toBeSaved, 0, 4);
            System.arraycopy(bytes, 0, toBeSaved, 4, bytes.length);
            HWLog.writeBinary((byte) 1, toBeSaved);
        }
    }
    
}
