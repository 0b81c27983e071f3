/*
 * Builds analytics events for choosing a departure (pick-up) point and sends each one through
 * OmegaSDK.trackEvent. Each public method copies values from a poi, a map view, a location fix or
 * a param model into a fresh HashMap under event-specific keys. The shared helpers
 * buildRecommendParams and putDepartureParams fill the common key groups. The class keeps no
 * state, but trackHomepageMapDrag reads the drag count in DepartureLocationStore and the snap rate
 * from DepartureUtil and DepartureApollo. The methods after the divider forward to the older
 * methods under the names the newer controllers call, apart from three that build their own
 * events.
 */
package com.didi.sdk.map.mappoiselect.track;

import android.content.Context;
import android.text.TextUtils;

import com.didi.common.map.Map;
import com.didi.common.map.model.LatLng;
import com.didi.sdk.map.mappoiselect.DepartureLocationStore;
import com.didi.sdk.map.mappoiselect.extra.IDepartureParamModel;
import com.didi.sdk.map.mappoiselect.model.DeparturePrickModel;
import com.didi.sdk.map.mappoiselect.util.DepartureApollo;
import com.didi.sdk.map.mappoiselect.util.DepartureUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.HashMap;

public class DepartureTrack {
    /**
     * 推荐起点点击item上报
     *
     * @param recommendPoi
     */
    /**
     * An unusable (gray) recommended point was tapped on the pick-up confirm page. A null poi
     * sends no event.
     */
    public static void map_mp_pt_pickupconfirm_gray_point_ck(RpcPoi poi) {
        if (poi == null) {
            return;
        }
        OmegaSDK.trackEvent("map_mp_pt_pickupconfirm_gray_point_ck", "", buildRecommendParams(poi));
    }

    public static void trackRecommendClick(RpcPoi recommendPoi) {
        if (recommendPoi == null) {
            return;
        }

        OmegaSDK.trackEvent("map_recommend_ck", "", buildRecommendParams(recommendPoi));
    }

    /**
     * 推荐起点滑动上报
     *
     * @param recommendPoi
     */
    public static void trackRecommendDrag(RpcPoi recommendPoi) {
        if (recommendPoi == null) {
            return;
        }

        OmegaSDK.trackEvent("map_recommend_drag", "", buildRecommendParams(recommendPoi));
    }

    public static void trackRecommendSwitch(RpcPoi recommendPoi) {
        if (recommendPoi == null) {
            return;
        }

        OmegaSDK.trackEvent("map_recommend_sw", "", buildRecommendParams(recommendPoi));
    }

    /**
     * Fills the four keys shared by the recommend click, drag, switch and gray-point events. It
     * returns null when the poi or its base info is empty. Callers that already passed their own
     * null check then still send the event, but with a null param map.
     */
    private static HashMap<String, Object> buildRecommendParams(RpcPoi recommendPoi) {
        if (recommendPoi == null
                || !recommendPoi.isBaseInforNotEmpty()) {
            return null;
        }

        final HashMap<String, Object> paramMap = new HashMap<>();

        paramMap.put("recommend_location", recommendPoi.base_info.displayname);
        paramMap.put("recommend_lng", recommendPoi.base_info.lng);
        paramMap.put("recommend_lat", recommendPoi.base_info.lat);
        paramMap.put("srctag", recommendPoi.base_info.srctag);

        return paramMap;
    }

    /**
     * 引导和推荐 图钉吸附效果埋点上报，
     *
     * @param pinTrackModel  引导和推荐相关埋点信息数据bean
     */

    public static void trackPinMove(DeparturePrickModel pinTrackModel) {
        if (pinTrackModel == null) {
            return;
        }
        final HashMap<String, Object> paramMap = new HashMap<>();
        paramMap.put("lon", pinTrackModel.lng);
        paramMap.put("lat", pinTrackModel.lat);
        paramMap.put("type", pinTrackModel.type);
        paramMap.put("method", pinTrackModel.method);
        // if_first is copied as-is from the model; this method does not work it out.
        paramMap.put("if_first", pinTrackModel.if_first);
        OmegaSDK.trackEvent("pin_move", "", paramMap);
    }

    /**
     * 地图缩放上报
     *
     * @param zoom
     * @param model
     */
    public static void trackMapBaseZoom(double zoom, IDepartureParamModel model) {
        // With a null model only "scale" is sent, because putDepartureParams does nothing on null.
        HashMap<String, Object> map = new HashMap<>();
        map.put("scale", zoom);
        putDepartureParams(map, model);
        OmegaSDK.trackEvent("map_base_zoom", map);
    }

    /**
     * Pin coordinates and scale are put even when null, while the head_* keys are added only for
     * non-null values. A missing user fix therefore drops those keys instead of sending nulls.
     */
    public static void trackFirstPinShow(Double pinlng, Double pinlat, Double headerlng, Double headerlat, Long headerloctime, Double scale, Boolean is_follow,
                                         IDepartureParamModel model) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("pin_lng", pinlng);
        map.put("pin_lat", pinlat);
        if (headerlng != null)
            map.put("head_lng", headerlng);
        if (headerlat != null)
            map.put("head_lat", headerlat);
        if (headerloctime != null)
            map.put("head_loc_time", headerloctime);
        // is_follow is sent as 1 or 0. Unboxing a null Boolean here throws NullPointerException,
        // so callers must pass a value.
        map.put("is_follow", is_follow ? 1 : 0);
        map.put("scale", scale);

        putDepartureParams(map, model);
        OmegaSDK.trackEvent("map_fist_pin_show", map);

    }

    /**
     * 地图滑动上报
     *
     * @param model
     */
    public static void trackMapBaseSlide(IDepartureParamModel model) {
        HashMap<String, Object> map = new HashMap<>();
        putDepartureParams(map, model);
        OmegaSDK.trackEvent("map_base_slide", map);
    }

    /**
     * Adds passenger id, phone and biz id (under "product") to the given map, replacing any values
     * already under those keys. It is a no-op when either argument is null.
     */
    private static void putDepartureParams(HashMap<String, Object> map, IDepartureParamModel param) {
        if (param == null || map == null) {
            return;
        }
        map.put("passenger_id", param.getPassengerId());
        map.put("phone", param.getPhone());
        map.put("product", param.getBizId());
    }

    /**
     * poi信息接口请求上报
     *
     * @param inLatLng
     */
    public static void trackPoiInfoRequest(LatLng inLatLng) {
        HashMap<String, Object> map = new HashMap<>();
        // inLatLng must not be null; it is dereferenced without a check.
        map.put("request_in_lat", inLatLng.latitude);
        map.put("request_in_lng", inLatLng.longitude);
        OmegaSDK.trackEvent("map_poiinfo_request_event", map);
    }

    /**
     * poi信息接口响应上报
     *
     * @param resLatLng
     * @param status
     */
    public static void trackPoiInfoResponse(LatLng resLatLng, int status) {
        HashMap<String, Object> map = new HashMap<>();
        // The response coordinates go under the same request_in_* keys as the request event, so
        // the two events can be matched by key. resLatLng must not be null.
        map.put("request_in_lat", resLatLng.latitude);
        map.put("request_in_lng", resLatLng.longitude);
        map.put("poiinfo_status", status);
        OmegaSDK.trackEvent("map_poiinfo_response_event", map);
    }

    /**
     * 地图交互：部分起点信息打点
     *
     * @param recshow
     * @param operation
     * @param fenceId
     * @param searchId
     */
    public static void trackDeparturePoiInfo(boolean success, boolean recshow, String operation,
                                             String fenceId, String searchId, RpcPoiBaseInfo poiBaseInfo) {
        HashMap<String, Object> map = new HashMap<>();
        // The poi keys are sent only with base info; the operation, fence, success, byserver,
        // recshow and search keys are always present. byserver always comes out true, because
        // DepartureApollo.isByServer returns a constant.
        if (poiBaseInfo != null) {
            map.put("poiid", poiBaseInfo.poi_id);
            map.put("lat", poiBaseInfo.lat);
            map.put("lng", poiBaseInfo.lng);

            map.put("srctag", poiBaseInfo.srctag);
            map.put("name", poiBaseInfo.displayname);
            map.put("coordinate", poiBaseInfo.coordinate_type);
            map.put("absorb", poiBaseInfo.is_recommend_absorb);
        }
        map.put("operation", operation);
        map.put("fenceid", fenceId);
        map.put("success", success);
        map.put("byserver", DepartureApollo.isByServer());
        map.put("recshow", recshow);
        map.put("searchid", searchId);
        OmegaSDK.trackEvent("android_departure_poi_info", map);
    }

    /**
     * 推荐起点点击item上报
     *
     * @param selectedPoi
     * @param context
     * @param phoneNumber
     */
    public static void trackHomepageRecommendPickup(RpcPoi selectedPoi, Context context, String phoneNumber) {
        HashMap<String, Object> map = new HashMap<>();

        // Each key group is added on its own: poi keys need non-empty base info, phone needs
        // non-empty text, and current_* needs a context plus a last known fix from
        // DIDILocationManager.
        if (selectedPoi != null && selectedPoi.isBaseInforNotEmpty()) {
            map.put("search_id", selectedPoi.searchId);
            map.put("poi_id", selectedPoi.base_info.poi_id);
            map.put("poi_lat", selectedPoi.base_info.lat);
            map.put("poi_lng", selectedPoi.base_info.lng);
        }
        if (!TextUtils.isEmpty(phoneNumber)) {
            map.put("phone", phoneNumber);
        }
        if(null != context){
            DIDILocation didiLocation = DIDILocationManager.getInstance(context).getLastLocation();
            if(null != didiLocation){
                map.put("current_lat", didiLocation.getLatitude());
                map.put("current_lng", didiLocation.getLongitude());
            }
        }
        OmegaSDK.trackEvent("map_homepage_recommend_pickup_ck", map);
    }

    /**
     * 地图交互：前端吸附打点
     *
     * @param selectedPoi
     * @param mapView
     * @param isDistance
     * @param phoneNumber
     */
    public static void trackHomepageMapDrag(RpcPoi selectedPoi, Map mapView, boolean isDistance, String phoneNumber) {
        // Reports a pin snap after a map drag. isDistance true means a distance snap, false a snap
        // to the recommended poi, and the poi keys and absorb fields depend on it.
        HashMap<String, Object> map = new HashMap<>();

        if (selectedPoi != null && selectedPoi.isBaseInforNotEmpty()) {
            // Poi keys are sent only for a recommend snap; a distance snap leaves them out even
            // when a poi is given.
            if(!isDistance) {
                map.put("search_id", selectedPoi.searchId);
                map.put("poi_id", selectedPoi.base_info.poi_id);
                map.put("poi_lat", selectedPoi.base_info.lat);
                map.put("poi_lng", selectedPoi.base_info.lng);
            }
        }

        if (mapView != null) {
            if(null != mapView.getCameraPosition()) {
                map.put("zoom_level", mapView.getCameraPosition().zoom);
            }

            // The map view's own context is used to reach the location manager, so no separate
            // Context is needed.
            DIDILocation didiLocation = DIDILocationManager.getInstance(mapView.getContext()).getLastLocation();
            if(null != didiLocation) {
                map.put("current_lat", didiLocation.getLatitude());
                map.put("current_lng", didiLocation.getLongitude());
            }

            LatLng mapCenter = null != mapView.getCameraPosition() ? mapView.getCameraPosition().target : null;
            if(null != mapCenter) {
                map.put("lat", mapCenter.latitude);
                map.put("lng", mapCenter.longitude);
            }
        }

        if (!TextUtils.isEmpty(phoneNumber)) {
            map.put("phone", phoneNumber);
        }
        if (isDistance) {
            // absorb_type is the string "-1" for a distance snap but a float rate otherwise, so
            // the key carries mixed types.
            map.put("absorb_type", "-1");
        } else {
            map.put("absorb_type", DepartureUtil.getCurrentAdsorbRate());//吸附比例
        }
        // A recommend snap counts the current drag as well. With a stored count of 2, a distance
        // snap sends 2 and a recommend snap sends 3. The rate above is read from the
        // un-incremented count, so a count of 1 pairs the "middle_range" rate with absorb_times 2.
        map.put("absorb_times", isDistance ? DepartureLocationStore.getInstance().getMapDragTimes() : DepartureLocationStore.getInstance().getMapDragTimes() + 1);//吸附次数

        OmegaSDK.trackEvent("map_homepage_map_drag", map);
    }


    /**
     * 交互缺陷项：失败埋点
     * 错误内容上报
     *
     * @param errMsg
     * @param sugPoint
     */
    public static void trackDepartureFailReason(String errMsg, LatLng sugPoint, String phoneNumber,
                                                String operation) {

        // Nothing is sent when sugPoint is null. errMsg is put as given, even if null.
        if(null != sugPoint) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("reason", errMsg);
            map.put("lat", sugPoint.latitude);
            map.put("lng", sugPoint.longitude);
            if (!TextUtils.isEmpty(phoneNumber)) {
                map.put("phone", phoneNumber);
            }
            if (!TextUtils.isEmpty(operation)) {
                map.put("op", operation);
            }

            OmegaSDK.trackEvent("map_departure_fail_reason", map);
        }
    }

    // ---- Names used by the newer departure controllers for the events above. ----

    public static void traceFirstLocation4Departure(double pinLng, double pinLat, Double userLng, Double userLat,
                                                    Long locationTime, Double zoom, boolean isFollow,
                                                    IDepartureParamModel model) {
        // The primitive arguments are boxed here, so pin coordinates and isFollow always reach
        // trackFirstPinShow as non-null values.
        trackFirstPinShow(pinLng, pinLat, userLng, userLat, locationTime, zoom, isFollow, model);
    }

    public static void traceDragging(IDepartureParamModel model) {
        trackMapBaseSlide(model);
    }

    /** zoomDir: which way the user zoomed. */
    public static void traceZoomChange(String pageId, String zoomDir) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("page_id", pageId);
        map.put("zoom_dir", zoomDir);
        OmegaSDK.trackEvent("map_base_zoom_change", map);
    }

    public static void trackMapHomePageDrag(RpcPoi selectedPoi, Map mapView, boolean isDistance, String phoneNumber, String pageId) {
        // pageId is not forwarded; the event is the same as trackHomepageMapDrag.
        trackHomepageMapDrag(selectedPoi, mapView, isDistance, phoneNumber);
    }

    public static void trackRecommendShow(RpcPoi poi) {
        // Only a non-null base_info is required here, unlike the isBaseInforNotEmpty check the
        // other recommend events go through.
        if (poi == null || poi.base_info == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("search_id", poi.searchId);
        map.put("poi_id", poi.base_info.poi_id);
        OmegaSDK.trackEvent("map_recommend_pickup_show", map);
    }

    /** Result of a poi info request: code "0" success, other codes failure. */
    public static void trackPoiInfoResult(String code, LatLng latLng, String phone, String requestSrcType) {
        HashMap<String, Object> map = new HashMap<>();
        // code, phone and request_src_type are always put, even when null; coordinates are added
        // only when latLng is given.
        map.put("code", code);
        if (latLng != null) {
            map.put("lat", latLng.latitude);
            map.put("lng", latLng.longitude);
        }
        map.put("phone", phone);
        map.put("request_src_type", requestSrcType);
        OmegaSDK.trackEvent("map_poiinfo_result", map);
    }

    public static void trackPoiinfoRequest(LatLng latLng) {
        // This method and the two below forward unchanged to the methods of the other spelling.
        trackPoiInfoRequest(latLng);
    }

    public static void trackPoiinfoResponse(LatLng latLng, int status) {
        trackPoiInfoResponse(latLng, status);
    }

    public static void traceDepartureMarkerPrick(DeparturePrickModel model) {
        trackPinMove(model);
    }

    /** The pin snapped to a recommended point on the given page. */
    public static void trackMapRecommendAdsorb(String pageId, String entrancePageId, String callerId,
                                               com.didi.sdk.map.mappoiselect.model.DepartureAddress address) {
        HashMap<String, Object> map = new HashMap<>();
        // Page and caller ids are always present; poi_id and search_id are added only when the
        // address resolves to a poi with base info.
        map.put("page_id", pageId);
        map.put("entrance_page_id", entrancePageId);
        map.put("caller_id", callerId);
        RpcPoi poi = address != null ? address.getAddress() : null;
        if (poi != null && poi.base_info != null) {
            map.put("poi_id", poi.base_info.poi_id);
            map.put("search_id", poi.searchId);
        }
        OmegaSDK.trackEvent("map_recommend_adsorb", map);
    }
}
