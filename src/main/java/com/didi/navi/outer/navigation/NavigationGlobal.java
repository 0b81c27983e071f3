/*
 * Keeps process-wide navigation state in static fields, with no instance state. This covers
 * application contexts, log settings, the SDK type, current and last points, caller identity,
 * trace and route event ids, a 20-entry GPS history, feature switches, the car's last binding to
 * the route and Omega event helpers. Every setter writes a field that any thread reads; only
 * globalInfo and the feature switches are volatile. createRandomId supplies the ids for setTraceId
 * and appendTraceParams, and setSdkType also steers which factory NavCreater picks.
 */
package com.didi.navi.outer.navigation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;

import com.didi.hawaii.apiinject.annotations.ClassLogInject;
import com.didi.hawaii.apiinject.annotations.MethodLogIgnore;
import com.didi.hawaii.log.HWLog;
import com.didi.hawaii.log.HWLogCallback;
import com.didi.hawaii.log.LoggerInit;
import com.didi.hawaii.utils.HWSystem;
import com.didi.hawaii.utils.LoopQueue;
import com.didi.hawaii.utils.MD5;
import com.didi.hawaii.utils.StringUtil;
import com.didi.map.alpha.adapt.MapUtil;
import com.didi.map.core.point.GeoPoint;
import com.didi.map.outer.model.LatLng;
import com.didi.navi.outer.wrapper.NavigationWrapperUtil;
import com.didi.util.NavLog;
import com.didichuxing.omega.sdk.Omega;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

@ClassLogInject
public class NavigationGlobal {

    /**
     * A static field keeps the referenced Context reachable for the whole process, so an Activity
     * stored here would stay in memory after it is destroyed.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Application context set by the travel controllers when they are created (read by route
     * searches); same lifetime note as appContext.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context context;

    public static String logTag;

    public static int sdkType;

    @MethodLogIgnore
    public static void setLogTag(String tag) {
        logTag = tag;
        LoggerInit.a(logTag);
    }

    public static void logMessage(String message) {
        LoggerInit.b(message);
    }

    private static boolean initialized = true;



    /**
     * These start as empty GeoPoint objects rather than null, but the fields are public and
     * assignable, and getCurrentLatLng returns null if currentPoint is set to null.
     */
    public static GeoPoint currentPoint = new GeoPoint();
    public static GeoPoint lastPoint = new GeoPoint();


    public static boolean logEnabled = false;
    public static boolean cacheEnabled = true;
    public static boolean simulating = false;
    public static boolean debugEnabled = false;

    /**
     * Caller identity sent with route requests: business type, user token and app version code.
     * Null until the host app sets it.
     */
    public static final class GlobalInfo {
        public String bizType;
        public String token;
        public int versionCode;

        public GlobalInfo(String bizType, String token, int versionCode) {
            this.bizType = bizType;
            this.token = token;
            this.versionCode = versionCode;
        }
    }

    /**
     * volatile makes a GlobalInfo set on one thread visible to readers on others. It covers only
     * the reference; the GlobalInfo fields are plain and can still be changed in place.
     */
    private static volatile GlobalInfo globalInfo;

    public static GlobalInfo getGlobalInfo() {
        return globalInfo;
    }

    public static void setGlobalInfo(GlobalInfo info) {
        globalInfo = info;
    }

    public static String getDdfp() {
        return ddfp;
    }
    public static String userAgent = "";
    public static String appKey = "YOUR_APP_KEY";
    public static String ddfp = "";
    public static String callerId = "";
    public static String deviceId = "";
    public static String orderId = "";
    public static int errorCode = 0;

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    public static GeoPoint getCurrentPoint() {
        return currentPoint;
    }


    public static void setSdkType(int sdkType) {
        NavigationGlobal.sdkType = sdkType;
        // Also writes NavigationWrapperUtil.logLevel, the key NavCreater uses to pick a factory.
        // NavCreater may later overwrite logLevel with another registered key, after which it and
        // sdkType differ.
        NavigationWrapperUtil.logLevel = sdkType;
    }

    public static void setLogEnabled(boolean enabled) {
        NavigationGlobal.logEnabled = enabled;
    }
    public static void setCacheEnabled(boolean enabled) {
        NavigationGlobal.cacheEnabled = enabled;
    }
    public static void setSimulating(boolean enabled) {
        NavigationGlobal.simulating = enabled;
    }
    public static void setUserAgent(String userAgent) {
        NavigationGlobal.userAgent = userAgent;
    }
    public static void setAppKey(String appKey) {
        // A null key is stored as an empty string, so appKey is not null after this call.
        NavigationGlobal.appKey = appKey != null ? appKey : "";
    }

    public static long timeout;
    public static long startTime;
    public static int retryCount = 0;
    public static long lastTime;

    /**
     * One queue shared by every caller: addPointToLooperQueue fills it, getGpsHistory reads it and
     * clearGpsHistory empties it.
     */
    public static final LoopQueue<NavigationGpsDescriptor> gpsQueue = new LoopQueue(20);

    public static List<NavigationGpsDescriptor> getGpsHistory() {
        // Each call also joins every entry's toString, with a trailing comma, and logs it under
        // the tag navsdk. The list from the queue is returned as is.
        List<NavigationGpsDescriptor> result = gpsQueue.b();
        StringBuilder sb = new StringBuilder();
        for (NavigationGpsDescriptor descriptor : result) {
            sb.append(descriptor.toString()).append(",");
        }
        NavLog.log("navsdk", "20 gps points navsdk cache : " + sb.toString());
        return result;
    }

    /** Adds a fix to the history read by getGpsHistory (the oldest drops out when full). */
    public static void addPointToLooperQueue(NavigationGpsDescriptor descriptor) {
        if (descriptor != null) {
            gpsQueue.add(descriptor);
        }
    }

    public static void clearGpsHistory() {
        gpsQueue.a();
    }

    /**
     * Joins the DDFP, the last six characters of the current time and a random number from 100000
     * to 999999, then passes the string to MD5.a. Math.random() r gives (r*9+1)*100000, so r = 0.5
     * gives 550000. The time string needs at least six characters or substring throws.
     */
    private static String createRandomId() {
        String ddfp = MapUtil.getDDFP();
        StringBuilder sb = new StringBuilder(ddfp.length() + 12).append(ddfp);
        String t = Long.toString(HWSystem.currentTime());
        int len = t.length();
        sb.append(t.substring(len - 6, len));
        sb.append((int)((Math.random() * 9.0D + 1.0D) * 100000.0D));
        return MD5.a(sb.toString());
    }

    public static String appendTraceParams(String oriUrl) {
        // The result is null whenever StringUtil.a(oriUrl) is true; otherwise the URL keeps its
        // own query and gains three parameters.
        if (StringUtil.a(oriUrl)) {
            return null;
        }
        // Each createRandomId call draws a fresh time and random number, so span_id and the two
        // halves of log_id are built from separate draws.
        return Uri.parse(oriUrl).buildUpon()
                .appendQueryParameter("caller_id", "android.sdk")
                .appendQueryParameter("span_id", createRandomId())
                .appendQueryParameter("log_id", createRandomId() + createRandomId()).build().toString();
    }

    public static void setCallerId(String callerId) {
        NavigationGlobal.callerId = callerId;
    }

    public static void initDeviceId() {
        String seed = MapUtil.getDDFP() + String.valueOf(HWSystem.currentTime()) + Math.abs((new Random()).nextInt());

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(seed.getBytes("UTF-8"));
            StringBuffer hex = new StringBuffer();

            // Each digest byte becomes two hex digits: a signed byte of -1 is shifted to 255 and
            // written ff, and 5 gets a leading zero as 05. The 16 MD5 bytes give 32 characters,
            // upper-cased at the end.
            for (int i = 0; i < bytes.length; ++i) {
                int value = bytes[i];
                if (value < 0) {
                    value += 256;
                }

                if (value < 16) {
                    hex.append("0");
                }

                hex.append(Integer.toHexString(value));
            }

            deviceId = hex.toString().toUpperCase();
        } catch (Exception e) {
            // On failure the error is logged, and deviceId keeps its previous value.
            NavLog.logCrash(e);
        }

    }

    public static LatLng getCurrentLatLng() {
        if (currentPoint != null){
            return MapUtil.getLatLngFromGeoPoint(currentPoint);
        }
        return null;
    }

    public static String getOrderId() {
        return orderId;
    }

    /** Trace id of the current route request; setTraceId makes a new one. */
    public static String traceId = "";

    /** Id of the route event the engine reported last (set through NavigationGlobal_V2). */
    public static String routeEventId = "";

    public static void setTraceId() {
        traceId = createRandomId();
    }

    public static String getTraceId() {
        return traceId;
    }

    public static String getRouteEventId() {
        return routeEventId;
    }

    /** Feature switches the host sets for the navigation; all off until set. */
    private static volatile boolean guideLineOpen;
    private static volatile boolean showLaneHovGray;
    private static volatile boolean gangAoTai;
    private static volatile boolean dynamicRouteOpen;

    /**
     * The switches are volatile, so a value set on one thread is seen by the next read on any
     * other. They are independent flags with no ordering between them.
     */
    public static boolean iSGuideLineOpen() {
        return guideLineOpen;
    }

    public static void setGuideLineOpen(boolean open) {
        guideLineOpen = open;
    }

    public static boolean isShowLaneHovGray() {
        return showLaneHovGray;
    }

    public static void setShowLaneHovGray(boolean show) {
        showLaneHovGray = show;
    }

    /** Whether the navigation runs in Hong Kong, Macau or Taiwan. */
    public static boolean iSGangAoTai() {
        return gangAoTai;
    }

    public static void setGangAoTai(boolean value) {
        gangAoTai = value;
    }

    public static boolean isDynamicRouteOpen() {
        return dynamicRouteOpen;
    }

    public static void setDynamicRouteOpen(boolean open) {
        dynamicRouteOpen = open;
    }

    /** Last car position the navigation drew (set through NavigationGlobal_V2.setCarpos). */
    public static LatLng carpos;

    public static LatLng getCarPos() {
        return carpos;
    }

    /** Time (s) of the last GPS point handed to the guidance engine. */
    public static long lastGpsTime;
    /** Where the engine last bound the car to the route, its route point index, and the GPS and phone times (s) then. */
    public static LatLng lastBindPos;
    public static int carindex;
    public static long carBindGpsTime;
    public static long carBindPhoneTime;

    public static int getErrorCode() {
        return errorCode;
    }

    public static final class GlobalOmega {

        /**
         * Each tracking call reads these ids at the moment it runs, so an id changed later does
         * not affect events already sent. traceId and travelId are public and can be set directly.
         */
        public static String traceId;

        private static String driverId;
        public static String travelId;
        private static String orderId;
        private static String scene;

        static {
            // Until something changes them, events carry empty strings rather than null for these
            // ids.
            scene = "";
            orderId = "";
            travelId = "";
            driverId = "";
            traceId = "";
        }

        public static void trackRouteRequest() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("driver_id", driverId);
            params.put("travel_id", travelId);
            params.put("order_id", orderId);
            params.put("scene", scene);
            params.put("traceid", traceId);
            trackEvent("map_nav_route_request", params);
        }

        /**
         * Sends the same five ids as trackRouteRequest plus ret_code.
         */
        public static void trackRouteSuccess(String retCode) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("ret_code", retCode);
            params.put("driver_id", driverId);
            params.put("travel_id", travelId);
            params.put("order_id", orderId);
            params.put("scene", scene);
            params.put("traceid", traceId);
            trackEvent("map_nav_route_success", params);
        }

        public static void trackRouteFail() {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("driver_id", driverId);
            params.put("travel_id", travelId);
            params.put("order_id", orderId);
            params.put("scene", scene);
            params.put("traceid", traceId);
            trackEvent("map_nav_route_fail", params);
        }

        /**
         * First route request of a requester: tag is the business ("selfdriving"), type the kind
         * of request (0 first route, 1 reroute, 6, 8 to 12 the other requesters).
         */
        public static void trackFirstRouteRequest(String tag, int type) {
            trackEvent("map_nav_first_route_request", firstRouteParams(tag, type));
        }

        public static void trackFirstRouteRequestSuccess(String retCode, String tag, int type) {
            HashMap<String, Object> params = firstRouteParams(tag, type);
            params.put("ret_code", retCode);
            trackEvent("map_nav_first_route_success", params);
        }

        public static void trackFirstRouteRequestFailed(String tag, String retCode, int type) {
            HashMap<String, Object> params = firstRouteParams(tag, type);
            params.put("ret_code", retCode);
            trackEvent("map_nav_first_route_fail", params);
        }

        /**
         * Builds a fresh map per event with the five shared ids plus tag and the boxed type, so
         * callers can add keys such as ret_code without touching other events.
         */
        private static HashMap<String, Object> firstRouteParams(String tag, int type) {
            HashMap<String, Object> params = new HashMap<String, Object>();
            params.put("driver_id", driverId);
            params.put("travel_id", travelId);
            params.put("order_id", orderId);
            params.put("scene", scene);
            params.put("traceid", traceId);
            params.put("tag", tag);
            params.put("type", type);
            return params;
        }

        private static void trackEvent(String eventId, Map<String, Object> params) {
            // Every event goes through here to Omega.trackEvent with its name and parameter map.
            Omega.trackEvent(eventId, params);
        }
    }

    /**
     * Fixed version string, the same on every call.
     */
    public static String getVersion() {
        return "0.0.5";
    }
    /**
     * One shared mutable HashMap; getExtras returns it itself, so every caller reads and writes
     * the same map.
     */
    private static Map<String, Object> extras = new HashMap<String, Object>();

    public static Map<String, Object> getExtras() {
        return extras;
    }

    public static java.lang.String getEmptyString() {
        return "";
    }

    public static void setLogCallback(HWLogCallback callback) {
        // Passes the callback on to HWLog and stores nothing here.
        HWLog.a(callback);
    }
}
