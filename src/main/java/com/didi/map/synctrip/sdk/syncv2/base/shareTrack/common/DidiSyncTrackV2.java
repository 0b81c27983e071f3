/*
 * Static helpers that build a fresh HashMap of parameters and send at most one Omega analytics
 * event per call. The events cover multi-route display, toasts, dialogs and clicks, driver
 * location updates, route fetch and draw, price tips and the walk-navigation entry. Methods that
 * receive a route response look up the route with CommonUtils.getRoute and skip the event when the
 * response, its route list or the matching route is missing. Events whose names start with com_map
 * are sent only while HawaiiApolloTools.isOmegaReportEnabled() is true; the other events have no
 * such switch. No state is kept between calls.
 */
package com.didi.map.synctrip.sdk.syncv2.base.shareTrack.common;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.model.LatLng;
import com.didi.common.map.util.CollectionUtil;
import com.didi.map.sdk.proto.passenger.DiffTagInfo;
import com.didi.map.sdk.proto.passenger.MapPassengeOrderRouteResV2;
import com.didi.map.sdk.proto.passenger.RouteDetail;
import com.didi.map.sdk.sharetrack.soso.inner.passenger.HawaiiApolloTools;
import com.didi.map.synctrip.sdk.bean.MapEndServiceInitParams;
import com.didi.map.synctrip.sdk.bean.MultiRoute;
import com.didi.map.synctrip.sdk.utils.CommonUtils;
import com.didi.navi.outer.navigation.NavigationExtendInfo;
import com.didi.navi.outer.navigation.NavigationGpsDescriptor;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.Omega;

import java.util.HashMap;
import java.util.List;

public class DidiSyncTrackV2 {

    public static void sendOmega(String order_id, int trip_step, String travelId) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        // The incoming stage is remapped before reporting: 3 becomes 0, 4 becomes 2, and any other
        // value becomes 1. For example, trip_step 5 is sent as 1.
        if (trip_step == 3) {
            params.put("trip_step", 0);
        } else if (trip_step == 4) {
            params.put("trip_step", 2);
        } else {
            params.put("trip_step", 1);
        }

        params.put("timestamp", System.currentTimeMillis());
        params.put("map_type", 1);
        params.put("travelid", travelId);

        Omega.trackEvent("map_intrip_pickuppage_sw", params);
    }

    public static void trackToastSw(String order_id, String toastmsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("timestamp", System.currentTimeMillis());
        params.put("toastmsg", toastmsg);
        Omega.trackEvent("map_pax_multiroute_toast_sw", params);
    }

    /**
     * Sends nothing for a null or empty list. Otherwise route_info lists each route as id, eta,
     * distance and label, each route ending in a semicolon. For example, two routes give
     * "[1,600,5000,A;2,720,5400,B;]".
     */
    public static void trackMultiRouteSw(String order_id, long logId, List<RouteDetail> routeDetails) {

        if (CollectionUtil.isEmpty(routeDetails)) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", order_id);
        params.put("logid", logId);
        params.put("route_num", routeDetails.size());

        StringBuilder sb = new StringBuilder();
        sb.append("[");
        if (!CollectionUtil.isEmpty(routeDetails)) {
            for (RouteDetail routeDetail : routeDetails) {
                sb.append(routeDetail.routeId + "," + routeDetail.eta + "," + routeDetail.distance + ","
                        + routeDetail.routeLabel + ";");
            }
        }
        sb.append("]");
        params.put("route_info", sb.toString());

        StringBuilder sb2 = new StringBuilder();
        sb2.append("[");
        if (!CollectionUtil.isEmpty(routeDetails)) {
            for (RouteDetail routeDetail : routeDetails) {
                // Only the first element of diffTagInfoListV2 is reported, and only its sceneTag.
                if (!CollectionUtil.isEmpty(routeDetail.diffTagInfoListV2)) {
                    DiffTagInfo diffTagInfo = routeDetail.diffTagInfoListV2.get(0);
                    if (diffTagInfo != null) {
                        sb2.append(diffTagInfo.sceneTag);
                    }
                }

                // The semicolon is appended even when a route has no tag. This keeps the n-th slot
                // of route_info_v2 aligned with the n-th route in route_info; for example, tags on
                // only the second of two routes give "[;x;]".
                sb2.append(";");
            }
        }
        sb2.append("]");
        params.put("route_info_v2", sb2.toString());
        Omega.trackEvent("map_wyc_pax_multiroute_route_sw", params);
    }

    public static void trackSelectRouteDialogSw(MapPassengeOrderRouteResV2 res, long routeId, String orderId) {
        if (res == null || CollectionUtil.isEmpty(res.RouteDetailList)) {
            return;
        }
        // The event is dropped when routeId does not match any route in the response.
        MultiRoute multiRoute = CommonUtils.getRoute(res.RouteDetailList, routeId);
        if (multiRoute == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("timestamp", System.currentTimeMillis());
        params.put("route_id", routeId);
        params.put("rank", multiRoute.rank);
        params.put("labelname", multiRoute.routeLabel);
        params.put("trace_id", res.logId);
        Omega.trackEvent("map_wyc_pax_multiroute_pop_sw", params);

    }

    public static void trackDialogClick(MapPassengeOrderRouteResV2 res, long routeId, String orderId, int type, boolean isAttachConfirm) {
        if (res == null || CollectionUtil.isEmpty(res.RouteDetailList)) {
            return;
        }
        MultiRoute multiRoute = CommonUtils.getRoute(res.RouteDetailList, routeId);
        if (multiRoute == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("timestamp", System.currentTimeMillis());
        params.put("route_id", routeId);
        params.put("rank", multiRoute.rank);
        params.put("labelname", multiRoute.routeLabel);
        params.put("trace_id", res.logId);
        // A type of 1 is reported as click_type 1, and every other value as 2. confirm_type is 1
        // only when isAttachConfirm is true.
        int buttonType = 1 == type ? 1 : 2;
        params.put("click_type", buttonType);
        int confirmType = isAttachConfirm ? 1 : 0;
        params.put("confirm_type", confirmType);
        Omega.trackEvent("map_wyc_pax_multiroute_pop_confirm_ck", params);
    }

    public static void trackLineClick(MapPassengeOrderRouteResV2 res, long routeId, String orderId, String from) {
        if (res == null || CollectionUtil.isEmpty(res.RouteDetailList)) {
            return;
        }
        MultiRoute multiRoute = CommonUtils.getRoute(res.RouteDetailList, routeId);
        if (multiRoute == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("timestamp", System.currentTimeMillis());

        params.put("route_id", routeId);
        params.put("rank", multiRoute.rank);
        params.put("labelname", multiRoute.routeLabel);
        // The diff tag list is added as the list object itself, not as a joined string.
        params.put("diff_tag_info_list_v2", multiRoute.diffTagInfoListV2);

        // from is matched to "click_line_source" without regard to case. A null or any other value
        // gives click_type 2.
        int type = "click_line_source".equalsIgnoreCase(from) ? 1 : 2;

        params.put("click_type", type);

        Omega.trackEvent("map_wyc_pax_multiroute_route_ck", params);
    }

    public static void trackSeletRouteSuccess(MapPassengeOrderRouteResV2 res, String orderId) {
        if (res == null || CollectionUtil.isEmpty(res.RouteDetailList)) {
            return;
        }
        // curRouteId is a boxed Long. A null value means there is no current route, and the event
        // is skipped.
        Long curRouteId = res.curRouteId;
        if (curRouteId == null) {
            return;
        }
        MultiRoute multiRoute = CommonUtils.getRoute(res.RouteDetailList, curRouteId);
        if (multiRoute == null) {
            return;
        }

        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("timestamp", System.currentTimeMillis());
        params.put("route_id", res.curRouteId);
        params.put("rank", multiRoute.rank);
        params.put("labelname", multiRoute.routeLabel);
        Omega.trackEvent("map_pax_multiroute_trip_route_bt", params);
    }


    /**
     * Null inputs are recorded as placeholder text instead of skipping the event, so order_id and
     * route_id can hold a message rather than an id. currentNaviRouteId is the navigationer's
     * current route id, null without a navigationer.
     */
    public static void trackPassengerReceiveDriverLocUpdateSw(Long currentNaviRouteId, NavigationExtendInfo orderPoiInfo, NavigationGpsDescriptor location) {

        HashMap<String, Object> params = new HashMap<String, Object>();
        if (orderPoiInfo != null) {
            params.put("order_id", orderPoiInfo.orderId);
        } else {
            params.put("order_id", "order is null");
        }
        if (currentNaviRouteId != null) {
            params.put("route_id", currentNaviRouteId);
        } else {
            params.put("route_id", "routeId is null");
        }

        params.put("map_type", 1);
        params.put("trip_step", CommonUtils.getOrderStageForOmega(orderPoiInfo));

        params.put("timestamp", System.currentTimeMillis());

        // Unlike order_id and route_id, a missing location leaves lat and lng out instead of
        // recording placeholder text.
        if (location != null) {
            params.put("lat", location.latitude);
            params.put("lng", location.longitude);
        }

        // This event and the other com_map events below are sent only while
        // HawaiiApolloTools.isOmegaReportEnabled() is true.
        if (HawaiiApolloTools.isOmegaReportEnabled()) {
            Omega.trackEvent("com_map_PassengerReceiveDriverLocUpdate_sw", params);
        }
    }

    public static void com_map_PassengerMapMatch_fail(final NavigationExtendInfo orderPoiInfo, String travelId) {
        // A null orderPoiInfo gives empty strings for order_id and product_id here, not the "order
        // is null" placeholder used by the other com_map events.
        final String orderId = orderPoiInfo != null ? orderPoiInfo.orderId : "";
        String productId = orderPoiInfo != null ? orderPoiInfo.bizType : "";
        HashMap params = new HashMap();
        params.put("product_id", productId);
        params.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        params.put("trip_step", CommonUtils.getOrderStageForOmega(orderPoiInfo));
        params.put("timestamp", System.currentTimeMillis());
        params.put("map_type", 1);
        params.put("order_id", orderId);

        if (HawaiiApolloTools.isOmegaReportEnabled()) {
            Omega.trackEvent("com_map_PassengerMapMatch_fail", params);
        }
    }

    public static void trackComMapPassengerGetRouteSw(MapPassengeOrderRouteResV2 res, NavigationExtendInfo orderPoiInfo, String travelId, boolean isNeedCircle) {
        if (res == null) {
            return;
        }
        // orderPoiInfo is already declared as NavigationExtendInfo, so this instanceof check is
        // true exactly when the value is non-null.
        String orderId = orderPoiInfo instanceof NavigationExtendInfo ? orderPoiInfo.orderId
                : "order is null";

        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        params.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        // first_time is 1 when isNeedCircle is set, otherwise 0. route_id is the boxed curRouteId
        // and can be null in the map.
        params.put("first_time", isNeedCircle ? 1 : 0);
        params.put("route_id", res.curRouteId);
        params.put("effectiveness", 1);

        params.put("map_type", 1);
        params.put("is_have_route", 1);

        params.put("trip_step", CommonUtils.getOrderStageForOmega(orderPoiInfo));

        params.put("timestamp", System.currentTimeMillis());

        if (HawaiiApolloTools.isOmegaReportEnabled()) {
            Omega.trackEvent("com_map_PassengerGetRoute_sw", params);
        }
    }

    public static void trackComMapPassengerDrawRouteSw(MapPassengeOrderRouteResV2 res, NavigationExtendInfo orderPoiInfo, String travelId, boolean isNeedCircle) {
        if (res == null) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        params.put("order_id", orderPoiInfo instanceof NavigationExtendInfo ? orderPoiInfo.orderId : "order is null");
        params.put("travelid", TextUtils.isEmpty(travelId) ? "" : travelId);
        params.put("first_time", isNeedCircle ? 1 : 0);
        params.put("route_id", res.curRouteId);


        // success and fail_info are fixed values, so this event always records a successful draw.
        params.put("success", 1);
        params.put("fail_info", "no fail info");
        params.put("map_type", 1);
        params.put("trip_step", CommonUtils.getOrderStageForOmega(orderPoiInfo));

        params.put("timestamp", System.currentTimeMillis());

        if (HawaiiApolloTools.isOmegaReportEnabled()) {
            Omega.trackEvent("com_map_PassengerDrawRoute_sw", params);
        }
    }

    /**
     * Sent unconditionally with the caller's values as given, with no null checks.
     */
    public static void trackRideHailingPriceAlertBubbleDisplay(final String pageFrom, final int tipsType, final String tipsText) {
        final HashMap<String, Object> params = new HashMap<>();
        params.put("page_from", pageFrom);
        params.put("tips_type", tipsType);
        params.put("tips_text", tipsText);
        Omega.trackEvent("wyc_multiroute_price_tips_sw", params);
    }

    public static void trackRideHailingPriceIconClick(final String pageFrom) {
        final String omegaKey = "wyc_multiroute_price_icon_click";
        final HashMap<String, Object> params = new HashMap<>();
        params.put("page_from", pageFrom);
        Omega.trackEvent(omegaKey, params);
    }

    public static void trackRideHailingPriceIconDisplay(final String pageFrom) {
        final String omegaKey = "wyc_multiroute_price_icon_sw";
        final HashMap<String, Object> params = new HashMap<>();
        params.put("page_from", pageFrom);
        Omega.trackEvent(omegaKey, params);
    }

    /**
     * Nothing is sent when initParams or context is null. distance_endbilling is added only when a
     * last known location exists, and the cast truncates the distance, so 152.8 is sent as 152.
     */
    public static void trackEnterWalkNaviEntrance(MapEndServiceInitParams initParams, Context context) {
       if (initParams == null) {
        return;
       }
       if (context == null) {
           return;
       }
        HashMap<String,Object> omegaParams = new HashMap<>();
        omegaParams.put("order_id", initParams.orderId);
        omegaParams.put("poi_id", initParams.endAddressPoiId);

        //获取当前乘客位置
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        // Reads the cached last known location; no new location fix is requested.
        DIDILocation currLocation = locationManager.getLastKnownLocation();
        if (currLocation != null) {
            LatLng currLatLng = new LatLng(currLocation.getLatitude(), currLocation.getLongitude());

            //算出当前乘客位置和终点的距离
            int distance = (int) CommonUtils.calculateDistance(initParams.orderEndLatLng, currLatLng);
            omegaParams.put("distance_endbilling", distance);
        }

        Omega.trackEvent("map_endbillingpaid_walkguideentry_ck", omegaParams);
    }

    public static void trackWalkNaviEntranceSw(MapEndServiceInitParams initParams, Context context) {
      if (initParams == null){
          return;
      }
      if (context == null) {
          return;
      }
      HashMap<String, Object> omegaParams = new HashMap<>();
      omegaParams.put("order_id", initParams.orderId);
      omegaParams.put("poi_id", initParams.endAddressPoiId);

        //获取当前乘客位置
        DIDILocationManager locationManager = DIDILocationManager.getInstance(context);
        DIDILocation currLocation = locationManager.getLastKnownLocation();
        if (currLocation != null) {
            LatLng currLatLng = new LatLng(currLocation.getLatitude(), currLocation.getLongitude());
            // The distance is computed only when the order end coordinate is present; otherwise
            // the event goes out without distance_endbilling.
            if (initParams.orderEndLatLng != null) {
                //算出当前乘客位置和终点的距离
                int distance = (int) CommonUtils.calculateDistance(initParams.orderEndLatLng, currLatLng);
                omegaParams.put("distance_endbilling", distance);
            }
        }

        Omega.trackEvent("map_endbillingpaid_walkguideentry_sw", omegaParams);
    }
}
