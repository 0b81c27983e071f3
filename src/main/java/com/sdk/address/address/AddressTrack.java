/*
 * Turns address-picker user actions into analytics events. Each public static method checks its
 * inputs, builds a map of event properties from the AddressParam, POI, city or response objects it
 * gets, and passes an event id with that map to sendEvent, which forwards both to the tracking
 * SDK's trackEvent. The addressType field drives most choices: 1 picks the departure ("from")
 * event id, 2 the destination ("to") one, and addressTypeName turns it into the type_od label.
 * Whether the search query is empty separates recommendation-page events ("adrs", "rec") from
 * suggestion-list events ("sug"). The class keeps no state, so calls may come in any order.
 */
package com.sdk.address.address;

import android.text.TextUtils;

import com.didichuxing.omega.sdk.init.OmegaSDK;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoiBaseInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.model.recsug.RpcRecSug;

import java.util.HashMap;
import java.util.Map;

public class AddressTrack {


    /**
     * Sends a departure or destination event for a tap on the home entry, with the properties from
     * buildPoiParams. For addressType values other than 1 and 2 the map is built but no event is
     * sent.
     */
    public static void trackHomeAddressClick(AddressParam param, RpcCommonPoi rpcCommonPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = buildPoiParams(rpcCommonPoi);
        if (param.addressType == 1) {
            sendEvent("tone_p_x_adrs_fromhmaddr_ck", params);
        } else if (param.addressType == 2) {
            sendEvent("tone_p_x_adrs_tohmaddr_ck", params);
        }
    }

    /**
     * Builds the five POI properties shared by the home and work click events: the uid, display
     * name and address of the entry, plus its longitude and latitude as stored on the POI, not
     * turned into strings.
     */
    private static HashMap<String, Object> buildPoiParams(RpcCommonPoi rpcCommonPoi) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("uid", rpcCommonPoi.poi_id);
        params.put("content", rpcCommonPoi.displayName);
        params.put("address", rpcCommonPoi.address);
        params.put("poi_lng", rpcCommonPoi.longitude);
        params.put("poi_lat", rpcCommonPoi.latitude);
        return params;
    }

    /**
     * Same flow as trackHomeAddressClick, with the work-address event ids.
     */
    public static void trackWorkAddressClick(AddressParam param, RpcCommonPoi rpcCommonPoi) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = buildPoiParams(rpcCommonPoi);
        if (param.addressType == 1) {
            sendEvent("tone_p_x_adrs_fromwkaddr_ck", params);
        } else if (param.addressType == 2) {
            sendEvent("tone_p_x_adrs_towkaddr_ck", params);
        }
    }

    /**
     * 点击取消按钮
     */
    public static void trackAddressCancel(AddressParam param, String query) {
        // Builds the map before choosing the event, so the same properties go out whichever of the
        // four cancel events fires.
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productid", param.productid);
        // Phone is added only when the callback exists and returns a non-empty number; otherwise
        // the key is absent, not empty.
        if (param.getUserInfoCallback != null) {
            String strPhone = param.getUserInfoCallback.getPhoneNumber();
            if (!TextUtils.isEmpty(strPhone)) {
                params.put("phone", strPhone);
            }
        }
        // Example: addressType 2 with query "" sends tone_p_x_adrs_toaddrcancl_ck; the same type
        // with query "park" sends tone_p_x_sug_toaddrcancl_ck.
        if (param.addressType == 1) {
            if (TextUtils.isEmpty(query)) {
                sendEvent("tone_p_x_adrs_fromaddrcancl_ck", params);
            } else {
                sendEvent("tone_p_x_sug_fromaddrcancl_ck", params);
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(query)) {
                sendEvent("tone_p_x_adrs_toaddrcancl_ck", params);
            } else {
                sendEvent("tone_p_x_sug_toaddrcancl_ck", params);
            }
        }
    }

    /**
     * 点击搜索展示列表
     */
    public static void trackSuggestionItemClick(AddressParam param, RpcPoiBaseInfo baseInfo, String query, String rank, String rankSub, RpcRecSug.TrackParameterForChild childParameter) {
        // Both the request and the tapped item are needed; if either is null, neither of the two
        // events below is sent.
        if (param == null || baseInfo == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productid", param.productid);
        if (param.getUserInfoCallback != null) {
            String strPhone = param.getUserInfoCallback.getPhoneNumber();
            if (!TextUtils.isEmpty(strPhone)) {
                params.put("phone", strPhone);
            }
            // Unlike phone, passenger_id is put whenever the callback exists, whatever getUid
            // returns.
            params.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        params.put("content", baseInfo.displayname);
        params.put("rank", rank);
        params.put("rank_sub", rankSub);

        params.put("uid", baseInfo.poi_id);
        params.put("address", baseInfo.address);
        params.put("poi_lng", baseInfo.lng);
        params.put("poi_lat", baseInfo.lat);
        // The user's current location is turned into strings here, while the tapped POI's poi_lng
        // and poi_lat above keep their own type.
        if (param.currentAddress != null) {
            params.put("lng", String.valueOf(param.currentAddress.lng));
            params.put("lat", String.valueOf(param.currentAddress.lat));
        }
        params.put("srctag", baseInfo.srctag);

        // Search id and name come from the response the tapped child row belongs to; without it
        // both keys are left out.
        if (childParameter != null) {
            params.put("searchid", childParameter.searchId);
            params.put("searchname", childParameter.searchName);
        }
        // An empty query means the row came from the recommendation list; otherwise it came from
        // the suggestion list, and only then is the query itself added.
        if (param.addressType == 1) {
            if (TextUtils.isEmpty(query)) {
                sendEvent("tone_p_x_adrs_fromrecomlst_ck", params);
            } else {
                params.put("query", query);
                sendEvent("tone_p_x_sug_fromsuglst_ck", params);
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(query)) {
                sendEvent("tone_p_x_adrs_torecomlst_ck", params);
            } else {
                params.put("query", query);
                // tag_name is added only for destination suggestion taps, and only when the first
                // tag of the POI has a non-empty name.
                if (!CollectionUtil.isEmpty(baseInfo.poi_tag) && !TextUtils.isEmpty(baseInfo.poi_tag.get(0).name)) {
                    params.put("tag_name", baseInfo.poi_tag.get(0).name);
                }
                sendEvent("tone_p_x_sug_tosuglst_ck", params);
            }
        }
        // This second, lighter event is sent for every tap that passes the null checks, including
        // addressType values other than 1 and 2. Its page is "sug" even for recommendation-list
        // taps.
        Map<String, Object> sugParams = new HashMap<String, Object>();
        sugParams.put("type", param.addressType);
        sugParams.put("page", "sug");
        sendEvent("kf_sug_addrItem_ck", sugParams);
    }

    //推荐页输入框
    public static void trackRecommendInput(AddressParam param, RpcRecSug rpcRecSug, String resp_time) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("searchid", rpcRecSug.search_id);
        params.put("searchname", rpcRecSug.search_name);
        if (param.currentAddress != null) {
            params.put("lng", String.valueOf(param.currentAddress.lng));
            params.put("lat", String.valueOf(param.currentAddress.lat));
        }
        params.put("resp_time", resp_time);
        if (param.addressType == 1) {
            sendEvent("tone_p_x_adrs_fromrecominput_ck", params);
        } else if (param.addressType == 2) {
            sendEvent("tone_p_x_adrs_torecominput_ck", params);
        }
    }

    //搜索框
    public static void trackQueryInput(AddressParam param, RpcRecSug rpcRecSug, String query, String resp_time) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productid", param.productid);
        params.put("query", query);
        params.put("searchid", rpcRecSug.search_id);
        params.put("searchname", rpcRecSug.search_name);
        if (param.currentAddress != null) {
            params.put("lng", String.valueOf(param.currentAddress.lng));
            params.put("lat", String.valueOf(param.currentAddress.lat));
        }
        params.put("resp_time", resp_time);
        if (param.addressType == 1) {
            sendEvent("tone_p_x_adrs_fromqryinput_ck", params);
        } else if (param.addressType == 2) {
            sendEvent("tone_p_x_adrs_toqryinput_ck", params);
        }
    }

    //点击清除按钮
    public static void trackClearQuery(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // type_od comes from addressTypeName, so this one event id covers home, company, origin,
        // destination and the fallback label.
        params.put("type_od", addressTypeName(param.addressType));
        sendEvent("tone_p_x_adrs_toclearquery_ck", params);
    }

    //点击切换城市
    public static void trackSwitchCity(AddressParam param, String query) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_od", addressTypeName(param.addressType));
        // The page is "rec" when no query was typed and "sug" otherwise; the city query plays no
        // part here.
        params.put("type_page", TextUtils.isEmpty(query) ? "rec" : "sug");
        sendEvent("tone_p_x_adrs_swtcity_ck", params);
    }

    //首页点击切换城市
    public static void trackFirstPageSwitchCity() {
        // query is a fixed empty string, so type_page is always "rec", and type_od is the fixed
        // "first_page" instead of a derived label.
        String query = "";
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_od", "first_page");
        params.put("type_page", TextUtils.isEmpty(query) ? "rec" : "sug");
        sendEvent("tone_p_x_adrs_swtcity_ck", params);
    }

    //error
    public static void trackError(AddressParam param, boolean isSug, ErrorType errorType) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_od", addressTypeName(param.addressType));
        // toString on the enum gives the constant name, for example "network_abnormal".
        params.put("type_error", errorType.toString());
        sendEvent(isSug ? "tone_p_sug_error" : "tone_p_rec_error", params);
    }

    //退出请求目的地页面
    public static void trackDestinationExit(AddressParam param, boolean switchTab) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Here phone and passenger_id go out even when empty, unlike the other methods, which
        // filter an empty phone.
        if (param != null && param.getUserInfoCallback != null) {
            params.put("phone", param.getUserInfoCallback.getPhoneNumber());
            params.put("passenger_id", param.getUserInfoCallback.getUid());
        }
        // The typed query is attached only when the user leaves the page, not when switching tabs.
        if (!switchTab) {
            params.put("query", param.query);
        }
        sendEvent(switchTab ? "pas_destination_sw" : "pas_destination_quit", params);
    }

    public static void trackCityItemClick(AddressParam param, RpcCity city, String query, String cityQuery) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("productid", param.productid);
        if (param.getUserInfoCallback != null) {
            String strPhone = param.getUserInfoCallback.getPhoneNumber();
            if (!TextUtils.isEmpty(strPhone)) {
                params.put("phone", strPhone);
            }
        }
        params.put("type_od", addressTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(query) ? "rec" : "sug");
        // A null city still sends both events, only without content and city_id.
        if (city != null) {
            params.put("content", city.name);
            params.put("city_id", city.cityId);
        }
        // An empty city query means the city came from the city recommendation list; otherwise
        // from the city suggestion list, with the city query, not the address query, under
        // "query".
        if (TextUtils.isEmpty(cityQuery)) {
            sendEvent("tone_p_x_adrs_cityreclst_ck", params);
        } else {
            params.put("query", cityQuery);
            sendEvent("tone_p_x_adrs_citysuglst_ck", params);
        }
        // Like the address-item tap, a second summary event follows for every call that passes the
        // null check.
        Map<String, Object> sugParams = new HashMap<String, Object>();
        sugParams.put("type", param.addressType);
        sugParams.put("page", "sug");
        sendEvent("kf_sug_cityItem_ck", sugParams);
    }

    public static void trackCityQueryInput(AddressParam param, String query, String cityQuery) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type_od", addressTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(query) ? "rec" : "sug");
        // type_page follows the address query while "query" holds the city search text, so both
        // inputs are needed.
        params.put("query", cityQuery);
        sendEvent("tone_p_x_adrs_cityqryinput_ck", params);
    }

    public static void trackClickHaveResult() {
        // Parameterless events go through trackEvent, which sends a null property map.
        trackEvent("click_have_result");
    }

    public static void trackClickNoResult() {
        trackEvent("click_no_result");
    }

    //是否显示“添加途经点”
    public static void trackWaypointAddShow() {
        trackEvent("gp_waypoint_add_sw");
    }

    //点击“添加途经点”
    public static void trackWaypointAddClick() {
        trackEvent("gp_waypoint_add_ck");
    }

    //点击“删除途经点”
    public static void trackWaypointDeleteClick() {
        trackEvent("gp_waypoint_delete_ck");
    }

    //点击“提交”
    public static void trackWaypointSubmitClick() {
        trackEvent("gp_waypoint_submit_ck");
    }

    // Tap on a minibus stop of the departure confirm page; type 1 intelligent minibus, 2 minibus,
    // 3 a station marker of the main page.
    public static void trackMiniBusConfirmStopBoardCk(int type) {
        // type is boxed into an Integer, so it is sent as a number, not a string.
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        sendEvent("map_minibus_confirm_stopboard_ck", params);
    }

    /**
     * The constant names themselves are the type_error values sent by trackError, so renaming a
     * constant changes the reported data.
     */
    public enum ErrorType {
        no_result,
        network_abnormal,
        service_abnormal,
    }

    public static void trackSugPageShow(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        // Unlike most events here, type carries the raw addressType number, not the label from
        // addressTypeName.
        params.put("type", param.addressType);
        params.put("page", "sug");
        sendEvent("kf_sug_pg_sw", params);
    }

    /**
     * The report-wrong-address button was shown. type tells where it sits and isSug is 1 on the
     * suggestion list, 0 on recommendations.
     */
    public static void trackReportButtonShow(String uid, String searchId, int type, int isSug) {
        sendEvent("kf_sug_report_btn_sw", buildReportButtonParams(uid, searchId, type, isSug));
    }

    /** The report-wrong-address button was tapped; same parameters as the show event. */
    public static void trackReportButtonClick(String uid, String searchId, int type, int isSug) {
        sendEvent("kf_sug_report_btn_ck", buildReportButtonParams(uid, searchId, type, isSug));
    }

    /**
     * Shared by the show and click events, so both always carry the same four keys.
     */
    private static Map<String, Object> buildReportButtonParams(String uid, String searchId, int type, int isSug) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("search_id", searchId);
        params.put("type", type);
        params.put("is_sug", isSug);
        return params;
    }

    /** The favorite button of a list row was shown; isFavorite tells whether tapping it would add. */
    public static void trackFavoriteBtnSw(PoiSelectParam<?, ?> param, boolean isRec, boolean isFavorite) {
        // A null param leaves out only the type key; the event is still sent, unlike
        // trackFavoritesSw, which sends nothing.
        Map<String, Object> params = new HashMap<String, Object>();
        if (param != null) {
            params.put("type", param.addressType);
        }
        // The booleans are sent as 1 or 0, not as true or false.
        params.put("is_rec", isRec ? 1 : 0);
        params.put("is_favorite", isFavorite ? 1 : 0);
        sendEvent("kf_sug_favorite_btn_sw", params);
    }

    /** The favorites entry was shown. */
    public static void trackFavoritesSw(PoiSelectParam<?, ?> param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", param.addressType);
        sendEvent("kf_sug_favorites_sw", params);
    }

    /** A freight diversion row was shown. */
    public static void trackFreightPoiShow(String uid, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("uid", uid);
        params.put("city_id", cityId);
        sendEvent("kf_sug_freight_poi_sw", params);
    }

    /** A freight diversion row was tapped; position names the tapped part, e.g. "card". */
    public static void trackFreightPoiClick(String position, String uid, int cityId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("position", position);
        params.put("uid", uid);
        params.put("city_id", cityId);
        sendEvent("kf_sug_freight_poi_ck", params);
    }

    /** A recommendation switch was tapped: 0 the guess-destination switch, 1 the search record switch. */
    public static void mapRecOpenClk(PoiSelectParam<?, ?> param, int switchType) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (param != null) {
            params.put("type", param.addressType);
        }
        params.put("switch_type", switchType);
        sendEvent("kf_sug_map_rec_open_ck", params);
    }

    /** The minibus pickup and drop-off stations were shown. */
    public static void trackMiniBusStationShow() {
        trackEvent("kf_minibus_station_sw");
    }

    /** A minibus station was tapped; type is "on" for pickup and "off" for drop-off. */
    public static void trackMiniBusStationClick(String type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        sendEvent("kf_minibus_station_ck", params);
    }

    /**
     * Sends an event with no properties by passing null as the map.
     */
    private static void trackEvent(String eventId) {
        sendEvent(eventId, null);
    }

    /** A row of the favorites list was tapped; position is its index, -1 for the list's own entry. */
    public static void trackFavoritesPoiCk(PoiSelectParam<?, ?> param, int position) {
        // As in trackFavoriteBtnSw, a null param drops only the type key.
        Map<String, Object> params = new HashMap<String, Object>();
        if (param != null) {
            params.put("type", param.addressType);
        }
        params.put("position", position);
        sendEvent("kf_sug_favorites_poi_ck", params);
    }

    /** The user chose a poi to report on the report page. */
    public static void trackReportChooseReportPoi(String poiId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("poi_id", poiId);
        sendEvent("kf_sug_report_choose_poi_ck", params);
    }

    /** The report entry of the empty suggestion list was shown; type tells where it sits. */
    public static void track_map_report_SUG_sw(int type) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", type);
        sendEvent("map_report_sug_sw", params);
    }

    /** A mini-bus confirm page was shown. direction is "from" or "to"; style 2 is the pop-up style, 1 the page. */
    public static void trackMiniBusConfirmShow(String direction, int style) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", direction);
        params.put("style", style);
        sendEvent("tone_p_x_minibus_confirm_sw", params);
    }

    /** The map of the mini-bus confirm pop-up was used; action is "click" or "drag". */
    public static void trackMiniBusConfirmPopUpWindowDragMapCk(String action) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("action", action);
        sendEvent("tone_p_x_minibus_popup_map_ck", params);
    }

    /** The mini-bus confirm pop-up went away; reason tells how. */
    public static void trackMiniBusPopUpWindowDisappearCk(int reason) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("reason", reason);
        sendEvent("tone_p_x_minibus_popup_disappear_ck", params);
    }

    /** The mini-bus station changed; changeCount is 1 for the first change and 2 for later ones. */
    public static void trackMiniBusAddressInfo(String direction, int stationScene, int changeCount) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("type", direction);
        params.put("station_scene", stationScene);
        params.put("change_count", changeCount);
        sendEvent("tone_p_x_minibus_address_info", params);
    }

    /**
     * The single exit to the tracking SDK; every public method ends here, directly or through
     * trackEvent.
     */
    private static void sendEvent(String eventId, Map<String, Object> params) {
        OmegaSDK.trackEvent(eventId, params);
    }

    /**
     * Maps addressType to the type_od label: 1 "origin", 2 "dest", 3 "home", 4 "company". Any
     * other value, for example 0 or 5, falls through to "first_page".
     */
    private static String addressTypeName(int addressType) {
        return addressType == 3 ? "home" : addressType == 4 ? "company"
                : addressType == 1 ? "origin" : addressType == 2 ? "dest" : "first_page";
    }
}
