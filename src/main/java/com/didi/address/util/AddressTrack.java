/*
 * Builds key-value maps for analytics events about address search, recommendations, favourites,
 * home and company entries and waypoints, and sends each one through Omega.trackEvent under a
 * fixed event name. Most methods return early on a null AddressParam, start from
 * getCommonAddressParams, add their event-specific keys and then send. A few methods skip that
 * null check, and a few build their maps without the common keys. The class holds no state of its
 * own; the only write back to shared data is trackSelfDrivingSugSW resetting param.openWay after
 * it reports it. getCityItemRank is a separate helper that gives a position among the city entries
 * of a result list.
 */
package com.didi.address.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.transition.a_2;

import com.didi.address.fastframe.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.AddressParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiBaseInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * All members are static. Each tracking call builds its own map, so calls can come in any order
 * and from any number of screens without affecting each other.
 */
public class AddressTrack {

    /**
     * 遍历列表，每遇到一个city节点rank加一，直到遇到与root城市相同的节点
     *
     * @param root 要查找的城市因子
     * @param list 地址列表
     */
    public static int getCityItemRank(RpcPoiBaseInfo root, ArrayList<RpcPoi> list) {
        // Starting at -1 makes the first city entry count as 0. An empty list returns -1
        // unchanged.
        int rank = -1;
        if (CollectionUtil.isEmpty(list)) {
            return rank;
        }

        // Example: with entries [city, id 5], [poi, id 5], [city, id 7] and root.city_id 7, the
        // rank goes 0 at the first entry, stays 0 at the second and becomes 1 at the third, which
        // matches, so the result is 1.
        for (RpcPoi poi: list) {
            if (poi == null) {
                continue;
            }
            // Null entries and entries without base_info are skipped entirely. They neither count
            // nor match.
            if (poi.base_info == null) {
                continue;
            }

            // The type check runs before the match check, so a matching entry that is itself a
            // city counts toward the rank before the loop stops.
            if ("city".equals(poi.base_info.type)) {
                rank++;
            }

            // root is dereferenced for every usable entry, so callers must pass a non-null root
            // whenever the list has one. The ids are compared with ==, and the first match ends
            // the loop.
            if (poi.base_info.city_id == root.city_id) {
                // 找到了这个城市因子
                break;
            }
        }
        // With no match, the result is the number of city entries minus one. If the match comes
        // before any city entry, the result is -1.
        return rank;
    }

    /**
     * 为Track添加公共的Params
     */
    public static Map<String, Object> getCommonAddressParams(AddressParam param) {
        // A new HashMap is made on every call, so each caller can add keys freely without touching
        // another event's map.
        Map<String, Object> params = new HashMap<>();
        // A null param yields an empty map. That is what the methods with no null check of their
        // own end up sending.
        if (param != null) {
            params.put("product_id", param.productid);
            params.put("current_page_id", param.currentPageId);
            params.put("search_type", param.searchType);
            params.put("last_page_id", param.lastPageId);
            // passenger_id is present only when a user-info callback is set, so events without one
            // lack the key rather than carrying a placeholder.
            if (param.getUserInfoCallback != null) {
                params.put("passenger_id", param.getUserInfoCallback.getUid());
            }
        }
        return params;
    }

    public static void trackAddCollectionCK(AddressParam param) {
        if (param == null) {
            return ;
        }
        // Sends the common keys only.
        Omega.trackEvent("pub_map_selfdriving_favourite_add_ck", getCommonAddressParams(param));
    }

    /**
     * The three int codes are passed through unchanged; nothing here checks their range.
     */
    public static void trackCollectionOpera(AddressParam param, int operatorObject, int operatorType, int operatorResult) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("operate_object", operatorObject);
        params.put("operate_type", operatorType);
        params.put("operate_result", operatorResult);
        Omega.trackEvent("pub_map_selfdriving_operate_record_ck", params);
    }

    public static void trackDeleteHomeAndCompanyCK(AddressParam param, String commonRecType, String poiId, double poiLat, double poiLng) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        // Same key set as trackRecHomeAndCompanyCK and trackUpdateHomeAndCompanyCK. Only the event
        // name differs.
        params.put("common_rec_type", commonRecType);
        params.put("poi_id", poiId);
        params.put("poi_lat", poiLat);
        params.put("poi_lng", poiLng);
        Omega.trackEvent("pub_map_selfdriving_favourite_common_delete_ck", params);
    }

    public static void trackHomeAndCompanyCK(AddressParam param, String commonType, String poiId, double poiLat, double poiLng,
            String name) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("common_type", commonType);
        params.put("poi_id", poiId);
        params.put("poi_lat", poiLat);
        params.put("poi_lng", poiLng);
        params.put("name", name);
        Omega.trackEvent("pub_map_selfdriving_common_ck", params);
    }

    /**
     * Reports the two display-type ints for home and company side by side in one event.
     */
    public static void trackHomeAndCompanySW(AddressParam param, int showHomeType, int showCompanyType) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("show_home_type", showHomeType);
        params.put("show_company_type", showCompanyType);
        Omega.trackEvent("pub_map_selfdriving_common_sw", params);
    }

    public static void trackRecHomeAndCompanyCK(AddressParam param, String commonRecType, String poiId, double poiLat, double poiLng) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("common_rec_type", commonRecType);
        params.put("poi_id", poiId);
        params.put("poi_lat", poiLat);
        params.put("poi_lng", poiLng);
        Omega.trackEvent("pub_map_selfdriving_favourite_common_rec_ck", params);
    }

    public static void trackRecHomeAndCompanySW(AddressParam param, int commonRecSW, String commonRecType) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("common_rec_sw", commonRecSW);
        params.put("common_rec_type", commonRecType);
        Omega.trackEvent("pub_map_selfdriving_favourite_common_rec_sw", params);
    }

    public static void trackRecSearchCK(String shadingContent) {
        // Empty or null content sends nothing, so no event goes out without a shading_content
        // value.
        if (TextUtils.isEmpty(shadingContent)) {
            return;
        }

        a_2.y("shading_content", shadingContent, "pub_map_selfdriving_rec_search_ck");
    }

    public static void trackRecTabCK(AddressParam param, String clickType) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("click_type", clickType);
        Omega.trackEvent("pub_map_selfdriving_rec_tab_ck", params);
    }

    public static void trackRecTabSW(AddressParam param, String showList, int isSetHome, int isSetCompany) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("show_list", showList);
        params.put("is_set_home", isSetHome);
        params.put("is_set_company", isSetCompany);
        Omega.trackEvent("pub_map_selfdriving_rec_tab_sw", params);
    }

    public static void trackReportNoResultCk() {
        // Sends the event with no parameters at all, not even the common ones.
        Omega.trackEvent("click_no_result", (Map<String, Object>) null);
    }

    public static void trackSelfDrivingFavouriteBackCK(AddressParam param) {
        if (param == null) {
            return ;
        }

        Omega.trackEvent("pub_map_selfdriving_favourite_back_ck", getCommonAddressParams(param));
    }

    public static void trackSelfDrivingFavouriteDelCK(AddressParam param) {
        if (param == null) {
            return ;
        }

        Omega.trackEvent("pub_map_selfdriving_favourite_del_ck", getCommonAddressParams(param));
    }

    public static void trackSelfDrivingFavouriteFinishCK(AddressParam param) {
        if (param == null) {
            return ;
        }

        Omega.trackEvent("pub_map_selfdriving_favourite_finish_ck", getCommonAddressParams(param));
    }

    public static void trackSelfDrivingFavouriteItemCK(AddressParam param, RpcPoi poi) {
        // There is no null check on param here. A null param still sends the event, with only the
        // poi keys, or with none if poi or base_info is missing.
        Map<String, Object> params = getCommonAddressParams(param);
        if (poi != null && poi.base_info != null) {
            params.put("poi_id", poi.base_info.poi_id);
            params.put("poi_name", poi.base_info.displayname);
            params.put("poi_address", poi.base_info.address);
        }
        Omega.trackEvent("pub_map_selfdriving_favourite_item_ck", params);
    }

    public static void trackSelfDrivingFavouriteItemCancelCK(AddressParam param, String poiId, String poiName, String poiAddress,
            int rank, String method) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("poi_id", poiId);
        params.put("poi_name", poiName);
        params.put("poi_address", poiAddress);
        params.put("rank", rank);
        params.put("method", method);
        Omega.trackEvent("pub_map_selfdriving_favourite_item_cancel_ck", params);
    }

    public static void trackSelfDrivingFavouriteListSW(AddressParam param, int favouriteSum) {
        if (param == null) {
            return ;
        }

        // Builds its map by hand rather than from getCommonAddressParams. It holds only
        // product_id, passager_id when a callback exists, and favourite_sum.
        Map<String, Object> map = new HashMap<>();
        map.put("product_id", param.productid);
        if (param.getUserInfoCallback != null) {
            map.put("passager_id", param.getUserInfoCallback.getUid());
        }
        map.put("favourite_sum", favouriteSum);
        // The map is written to the Android log under the tag "track", with the event name as a
        // prefix; no Omega call is made.
        Log.i("track", "pub_map_selfdriving_favourite_list_sw " + map);
    }

    public static void trackSelfDrivingFavouritePreDelCK(AddressParam param, String poiId, String poiName, String poiAddress, int rank) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("poi_id", poiId);
        params.put("poi_name", poiName);
        params.put("poi_address", poiAddress);
        params.put("rank", rank);
        Omega.trackEvent("pub_map_selfdriving_favourite_predel_ck", params);
    }

    public static void trackSelfDrivingPoiLocCk(AddressParam param) {
        if (param == null) {
            return;
        }
        Omega.trackEvent("pub_map_selfdriving_poi_loc_ck", getCommonAddressParams(param));
    }

    public static void trackSelfDrivingRecDeleteCk(AddressParam param, String traceId) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = getCommonAddressParams(param);
        params.put("trace_id", traceId);
        Omega.trackEvent("pub_map_selfdriving_rec_delete_ck", params);
    }

    public static void trackSelfDrivingRecFavouriteCK(AddressParam param) {
        if (param == null) {
            return ;
        }
        Omega.trackEvent("pub_map_selfdriving_rec_favourite_ck", getCommonAddressParams(param));
    }

    public static void trackSelfDrivingRecFinallyDeleteCk(AddressParam param, String traceId) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = getCommonAddressParams(param);
        params.put("trace_id", traceId);
        Omega.trackEvent("pub_map_selfdriving_rec_finallydelete_ck", params);
    }

    public static void trackSelfDrivingRecIconCk(AddressParam param, RpcPoi recPoi, int rank, String chooseTime) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        // POI details are added only when both recPoi and base_info exist. choose_time, rank and
        // query are added either way.
        if (recPoi != null && recPoi.base_info != null) {
            params.put("city_id", recPoi.base_info.city_id);
            params.put("poi_id", recPoi.base_info.poi_id);
            params.put("poi_name", recPoi.base_info.displayname);
            params.put("poi_address", recPoi.base_info.address);
            params.put("poi_lat", recPoi.base_info.lat);
            params.put("poi_lng", recPoi.base_info.lng);
            params.put("srctag", recPoi.base_info.srctag);
        }
        params.put("choose_time", chooseTime);
        params.put("rank", rank);
        // query is read from param rather than passed in. Unlike trackSelfDrivingRecItemCK, this
        // event also carries city_id.
        params.put("query", param.query);
        Omega.trackEvent("pub_map_selfdriving_rec_icon_ck", params);
    }

    public static void trackSelfDrivingRecItemCK(AddressParam param, RpcPoi recPoi, int rank, String chooseTime) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        if (recPoi != null && recPoi.base_info != null) {
            params.put("poi_id", recPoi.base_info.poi_id);
            params.put("poi_name", recPoi.base_info.displayname);
            params.put("poi_address", recPoi.base_info.address);
            params.put("poi_lat", recPoi.base_info.lat);
            params.put("poi_lng", recPoi.base_info.lng);
            params.put("srctag", recPoi.base_info.srctag);
        }
        params.put("choose_time", chooseTime);
        params.put("rank", rank);
        Omega.trackEvent("pub_map_selfdriving_rec_item_ck", params);
    }

    /**
     * Sends the same event name as trackSelfDrivingRecItemCK, but with show_type, content and
     * workflow_id instead of POI coordinates and srctag.
     */
    public static void trackSelfDrivingRecItemCk(AddressParam param, RpcPoiBaseInfo info, int workFlowId) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);

        if (info != null) {
            params.put("show_type", info.showType);
            params.put("content", info.displayname);
        }

        params.put("workflow_id", workFlowId);

        Omega.trackEvent("pub_map_selfdriving_rec_item_ck", params);
    }

    public static void trackSelfDrivingRecItemDeleteCk(AddressParam param, RpcPoiBaseInfo info, String content, int rank, String traceId) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = getCommonAddressParams(param);

        // Both branches put the same four keys, so the event has a fixed key set whether or not
        // info is given.
        if (info != null) {
            params.put("show_type", info.showType);
            params.put("poi_id", info.poi_id);
            params.put("poi_name", info.displayname);
            params.put("poi_address", info.address);
        } else {
            // Empty strings stand in for each value when info is null.
            params.put("show_type", "");
            params.put("poi_id", "");
            params.put("poi_name", "");
            params.put("poi_address", "");
        }

        params.put("trace_id", traceId);
        params.put("content", content);
        params.put("rank", rank);

        Omega.trackEvent("pub_map_selfdriving_rec_item_delete_ck", params);
    }

    public static void trackSelfDrivingRecItemMoreCk(AddressParam param) {
        if (param == null) {
            return;
        }
        Omega.trackEvent("pub_map_selfdriving_rec_item_more_ck", getCommonAddressParams(param));
    }

    public static final String REQUEST_NO_NETWORK = "-1";

    /**
     *  推荐页曝光上报
     *
     * @param recListSum 请求到的RecList的总和
     * @param requestTime 请求时间
     * @param errorType 错误提示
     * | 网络错误        networkerror
     * | 尚未登录普通用户  nologin
     */
    public static void trackSelfDrivingRecSW(AddressParam param, int recListSum, String requestTime, String errorType, String traceId,
            int showRecTab, String showRecTabList, int showFavouriteTab, int showMylocation, int showHistory, int showRecItemNum,
            int workFlowId) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("reclist_sum", recListSum);
        params.put("request_time", requestTime);
        params.put("error_type", errorType);
        // The uid is sent a second time here under passager_id, beside the passenger_id that the
        // common map already holds.
        if (param.getUserInfoCallback != null) {
            params.put("passager_id", param.getUserInfoCallback.getUid());
        }
        params.put("trace_id", traceId);
        params.put("show_rec_tab", showRecTab);

        params.put("show_rec_tablist", showRecTabList);
        params.put("show_favourite_tab", showFavouriteTab);

        params.put("show_mylocation", showMylocation);
        params.put("show_history", showHistory);
        // 推荐列表的数量
        params.put("show_rec_item_num", showRecItemNum);

        params.put("workflow_id", workFlowId);

        Omega.trackEvent("pub_map_selfdriving_rec_sw", params);
    }

    /**
     * "nologin" and "networkerror" are the two values named in the errorType doc of
     * trackSelfDrivingRecSW.
     */
    public static final String ERROR_TYPE_NO_LOGIN = "nologin";
    public static final String ERROR_TYPE_NETWORK = "networkerror";
    public static final String ERROR_TYPE_NO_INFO = "noinfo";
    public static final String ERROR_TYPE_OTHER = "other";
    public static final String ERROR_TYPE_NORMAL = "";

    /**
     * 推荐页tab点击上报
     */
    public static void trackSelfDrivingRecTabCk(AddressParam param, int rank, String chooseTime) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("choose_time", chooseTime);
        params.put("rank", rank);

        // Uses the same event name as trackRecTabCK, but with rank, choose_time and query instead
        // of click_type.
        params.put("query", param.query);
        Omega.trackEvent("pub_map_selfdriving_rec_tab_ck", params);
    }

    public static void trackSelfDrivingSearchCancelCK(AddressParam param, String page, int method) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("page", page);
        params.put("method", method);
        // The query being cancelled comes from param.query at the time of the call, so callers
        // must report before clearing it.
        params.put("cancel_query", param.query);
        Omega.trackEvent("pub_map_selfdriving_search_cancel_ck", params);
    }

    public static void trackSelfDrivingSugClearCK(AddressParam param) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        // query is read from param, so it reflects the text held before the clear takes effect.
        params.put("query", param.query);
        Omega.trackEvent("pub_map_selfdriving_sug_clear_ck", params);
    }

    public static void trackSelfDrivingSugFillCK(AddressParam param, String fillQuery, int fillQueryRank) {
        if (param == null) {
            return ;
        }
        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("query", param.query);
        params.put("fill_query", fillQuery);
        params.put("fill_query_rank", fillQueryRank);
        Omega.trackEvent("pub_map_selfdriving_sug_fill_ck", params);
    }

    public static void trackSelfDrivingSugFillSW(AddressParam param, String fillQuery) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("query", param.query);
        params.put("fill_query", fillQuery);
        Omega.trackEvent("pub_map_selfdriving_sug_fill_sw", params);
    }

    public static void trackSelfDrivingSugItemCK(AddressParam param, RpcPoi sugPoi, int rank, int rankSub, String chooseTime, String query) {
        // No null check on param. With a null param the event carries no common keys, but it is
        // still sent.
        final Map<String, Object> params = getCommonAddressParams(param);
        if (sugPoi != null && sugPoi.base_info != null) {
            params.put("city_id", sugPoi.base_info.city_id);
            params.put("poi_id", sugPoi.base_info.poi_id);
            params.put("poi_name", sugPoi.base_info.displayname);
            params.put("poi_address", sugPoi.base_info.address);
            params.put("poi_lat", sugPoi.base_info.lat);
            params.put("poi_lng", sugPoi.base_info.lng);
            params.put("srctag", sugPoi.base_info.srctag);
            // trace_id comes from the POI's own searchId rather than from an argument.
            params.put("trace_id", sugPoi.base_info.searchId);
            // sub_poi_label is the name of the first selected tag. It is an empty string when the
            // list is empty or its first element is null, and the key is absent when sugPoi or
            // base_info is missing.
            if (!CollectionUtil.isEmpty(sugPoi.base_info.poi_tag_select) && sugPoi.base_info.poi_tag_select.get(0) != null) {
                params.put("sub_poi_label", sugPoi.base_info.poi_tag_select.get(0).name);
            } else {
                params.put("sub_poi_label", "");
            }
        }
        params.put("choose_time", chooseTime);
        params.put("rank", rank);
        params.put("rank_sub", rankSub);
        // query comes from the argument here, not from param.query.
        params.put("query", query);
        Omega.trackEvent("pub_map_selfdriving_sug_item_ck", params);
    }

    public static void trackSelfDrivingSugRequest(AddressParam param, String traceId) {
        if (param == null) {
            return ;
        }
        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("trace_id", traceId);
        // Current coordinates and city_id are added only when currentAddress exists. city_id is
        // taken from param.city_id, not from the address.
        if (param.currentAddress != null) {
            params.put("current_lat", param.currentAddress.lat);
            params.put("current_lng", param.currentAddress.lng);
            params.put("city_id", param.city_id);
        }

        params.put("query", param.query);
        Omega.trackEvent("pub_map_selfdriving_sug_request_ck", params);
    }

    public static void trackSelfDrivingSugResultIconCk(AddressParam param, RpcPoi sugPoi, int rank, String chooseTime) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        if (sugPoi != null && sugPoi.base_info != null) {
            params.put("city_id", sugPoi.base_info.city_id);
            params.put("poi_id", sugPoi.base_info.poi_id);
            params.put("poi_name", sugPoi.base_info.displayname);
            params.put("poi_address", sugPoi.base_info.address);
            params.put("poi_lat", sugPoi.base_info.lat);
            params.put("poi_lng", sugPoi.base_info.lng);
            params.put("srctag", sugPoi.base_info.srctag);
        }
        params.put("choose_time", chooseTime);
        params.put("rank", rank);
        params.put("query", param.query);
        Omega.trackEvent("pub_map_selfdriving_sug_result_icon_ck", params);

    }

    public static void trackSelfDrivingSugSW(AddressParam param, int sugSum, String requestTime,
            String errorType, String query, String traceId, boolean isSection, int sugHaveSubSum, String suggestList) {
        if (param == null) {
            return ;
        }

        final Map<String, Object> params = getCommonAddressParams(param);
        params.put("sug_sum", sugSum);
        params.put("request_time", requestTime);
        params.put("error_type", errorType);
        params.put("query", query);
        params.put("trace_id", traceId);
        // Both booleans are sent as 1 or 0 rather than as true or false.
        params.put("is_section", isSection ? 1 : 0);
        params.put("section_limit", param.cityLimit ? 1 : 0);
        params.put("sug_have_sub_sum", sugHaveSubSum);
        params.put("suggestion_list", suggestList);
        // openWay is reported only while non-empty and is then set to "click". The first list
        // exposure reports how the page was opened, and every later exposure reports "click".
        if (!TextUtils.isEmpty(param.openWay)) {
            params.put("way", param.openWay);
            param.openWay = "click";
        }
        Omega.trackEvent("pub_map_selfdriving_sug_list_sw", params);
    }

    /**
     * @param info 城市因子的地址信息
     * @param sectionRank 城市因子的rank
     */
    public static void trackSelfDrivingSugSectionTitleCK(AddressParam param, RpcPoiBaseInfo info, int sectionRank, String chooseTime, String query) {
        // No null check on param. info supplies section_name from city_name, and sectionRank is
        // passed in, for example from getCityItemRank.
        final Map<String, Object> params = getCommonAddressParams(param);
        if (info != null) {
            params.put("city_id", info.city_id);
            params.put("section_name", info.city_name);
        }
        params.put("choose_time", chooseTime);
        params.put("query", query);
        params.put("section_rank", sectionRank);
        Omega.trackEvent("pub_map_selfdriving_sug_sectiontitle_ck", params);
    }

    /**
     * 提示语曝光上报
     *
     * @param shadingContent 页面提示语内容
     * @param pageId 当前页面ID
     *
     */
    public static void trackShadingSW(String shadingContent, String pageId) {
        // An empty or null content sends nothing. Only the two given values are sent, without the
        // common keys.
        if (TextUtils.isEmpty(shadingContent)) {
            return;
        }
        final Map<String, Object> params = new HashMap<>();
        params.put("shading_content", shadingContent);
        params.put("page_id", pageId);
        Omega.trackEvent("pub_map_selfdriving_shading_sw", params);
    }

    public static void trackUpdateHomeAndCompanyCK(AddressParam param, String commonRecType, String poiId, double poiLat, double poiLng) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        // The key set matches trackDeleteHomeAndCompanyCK, but it goes to the "common_alter" event
        // name.
        params.put("common_rec_type", commonRecType);
        params.put("poi_id", poiId);
        params.put("poi_lat", poiLat);
        params.put("poi_lng", poiLng);
        Omega.trackEvent("pub_map_selfdriving_favourite_common_alter_ck", params);
    }

    public static void trackWayPointSearchAddCK(AddressParam param, String waypointType) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        // waypointType is sent as given. The add and delete events differ only in their event
        // name.
        params.put("waypoint_type", waypointType);
        Omega.trackEvent("pub_map_selfdriving_waypointsearch_add_ck", params);
    }

    public static void trackWayPointSearchDeleteCK(AddressParam param, String waypointType) {
        if (param == null) {
            return ;
        }

        Map<String, Object> params = getCommonAddressParams(param);
        params.put("waypoint_type", waypointType);
        Omega.trackEvent("pub_map_selfdriving_waypointsearch_delete_ck", params);
    }

    public static void trackWayPointTranspositionCK(AddressParam param) {
        if (param == null) {
            return ;
        }

        // Sends the common keys only, under the transposition event name.
        Omega.trackEvent("pub_map_selfdriving_waypointsearch_transposition_ck", getCommonAddressParams(param));
    }

    public static final int CANCEL = 1;
    public static final int DROP_DOWN = 2;

    public static final String PAGE_REC = "rec";
    public static final String PAGE_SUG = "sug";
}
