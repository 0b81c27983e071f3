/*
 * Builds analytics parameter maps for the address and POI selection pages and hands each one to
 * Omega.trackEvent under a fixed event name; three methods only write their map to the Android log
 * under the tag "track". Many methods take a PoiSelectParam, return at once when it is null, and
 * copy its entrance page id, caller id and sometimes the callback's passenger id into a fresh
 * HashMap. They then choose the event name and page_id from addressType, where 1, 2, 3 and 4 map
 * to the page ids "indvpickup", "indvdestination", "home" and "company". The two list-click
 * methods branch on PoiSelectType instead, and share putPoiTrackParams and
 * trackDestConfirmRecomClick to add tag, drop-off and channel fields to the same map before it is
 * sent. No state is kept between calls, so callers need no particular call order.
 */
package com.sdk.address.util;

import android.text.TextUtils;
import android.util.Log;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.TextUtil;
import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.omega.sdk.Omega;
import com.sdk.address.address.bottom.type.PoiSelectType;
import com.sdk.address.address.bottom.util.BlockUtils;
import com.sdk.address.address.transnational.TransnationalUtil;
import com.sdk.poibase.AddressGetUserInfoCallback;
import com.sdk.poibase.PoiSelectParam;
import com.sdk.poibase.model.RpcPoi;
import com.sdk.poibase.model.RpcPoiExtendInfo;
import com.sdk.poibase.model.city.RpcCity;
import com.sdk.poibase.model.common.RpcCommonPoi;
import com.sdk.poibase.util.AiSearchHelper;

import java.util.HashMap;

/**
 * Static helpers only, with no fields. Each call builds its own map, so concurrent calls share
 * nothing in this class.
 */
public class PoiSelectorAddressTrack {
    /**
     * Nothing is sent to Omega here. The map holding place_type is only formatted into an info log
     * line, so it shows in logcat and not in analytics.
     */
    public static void trackMapSugEntranceSw(int poiSelectType) {
        HashMap params = new HashMap<>();
        params.put("place_type", poiSelectType);
        Log.i("track", "map_sug_entrance_sw " + params);
    }

    public static void trackEditTextPasteCk() {
        HashMap<String, Object> param = new HashMap<>();
        // When the AI search trace id is null or empty the key is left out, and the event goes out
        // with an empty map rather than an empty trace_id.
        if (!TextUtils.isEmpty(AiSearchHelper.getInstance().getTraceID())) {
            param.put("trace_id", AiSearchHelper.getInstance().getTraceID());
        }
        Omega.trackEvent("map_rec_paste_ck", param);
    }

    public static void trackEditTextPasteSw() {
        Omega.trackEvent("map_rec_paste_sw", new HashMap());
    }

    /** The search-record switch was turned on (1) or off (0). */
    public static void trackSearchRecordSwitch(boolean isOpen) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("status", isOpen ? 1 : 0);
        Omega.trackEvent("map_sug_search_record_switch_ck", param);
    }

    public static void trackSearchRecordShow() {
        Omega.trackEvent("map_sug_search_record_switch_sw", new HashMap());
    }

    /**
     * isRec chooses between the recommendation and suggestion "more results" event names, and the
     * payload is the same for both.
     */
    public static void poiSelectMoreResultCk(PoiSelectParam poiSelectParam, String searchId, boolean isRec) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> diParams = new HashMap<>();
        AddressGetUserInfoCallback getUserInfoCallback = poiSelectParam.getUserInfoCallback;
        // passenger_id is present only when the page was given a user-info callback, so downstream
        // data must tolerate its absence.
        if (getUserInfoCallback != null) {
            diParams.put("passenger_id", getUserInfoCallback.getUid());
        }
        // A null searchId is stored as an empty string, so the searchid key is present on every
        // event this method sends.
        if (searchId != null) {
            diParams.put("searchid", searchId);
        } else {
            diParams.put("searchid", "");
        }
        if (isRec) {
            Omega.trackEvent("map_rec_more_results_ck", diParams);
        } else {
            Omega.trackEvent("map_sug_more_results_ck", diParams);
        }
    }

    /**
     * Sent when the home/company edit toast is shown. type is passed through unchanged as
     * toast_content.
     */
    public static void homeCompanyMoreShow(PoiSelectParam poiSelectParam, String searchId, int type) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> perm = new HashMap<>();
        AddressGetUserInfoCallback getUserInfoCallback = poiSelectParam.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            perm.put("passenger_id", getUserInfoCallback.getUid());
        }
        if (searchId != null) {
            perm.put("searchid", searchId);
        } else {
            perm.put("searchid", "");
        }
        // toast_type is 0 only for addressType 3. Type 4 and any other value give 1.
        perm.put("toast_type", poiSelectParam.addressType == 3 ? 0 : 1);
        perm.put("toast_content", type);
        Omega.trackEvent("map_rec_home_company_edit_toast_sw", perm);
    }

    /**
     * Sent when the home/company "more" button is clicked. click_type follows the same rule as
     * toast_type: 0 for addressType 3, otherwise 1.
     */
    public static void homeCompanyMoreClick(PoiSelectParam poiSelectParam, RpcCommonPoi rpcCommonPoi) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> diParams = new HashMap<>();
        AddressGetUserInfoCallback getUserInfoCallback = poiSelectParam.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            diParams.put("passenger_id", getUserInfoCallback.getUid());
        }
        diParams.put("click_type", poiSelectParam.addressType == 3 ? 0 : 1);
        // is_already_set is 0 when a common poi is passed and 1 when it is null. A null poi also
        // records an empty searchid, while a non-null poi records its own searchId field as it
        // stands.
        if (rpcCommonPoi != null) {
            diParams.put("searchid", rpcCommonPoi.searchId);
            diParams.put("is_already_set", 0);
        } else {
            diParams.put("searchid", "");
            diParams.put("is_already_set", 1);
        }
        Omega.trackEvent("map_rec_home_company_more_button_ck", diParams);
    }

    /**
     * Only addressType 1 (pickup) and 2 (destination) send an event. For any other type the map is
     * built and then dropped.
     */
    public static void trackRecSugPageEnter(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        // is_oversea is added as the string "1" for cross-border pages and is omitted otherwise,
        // never sent as "0".
        if (poiSelectParam.is_transnational) {
            param.put("is_oversea", "1");
        }
        if (!TextUtils.isEmpty(poiSelectParam.enter_dchn)) {
            param.put("enter_dchn", poiSelectParam.enter_dchn);
        }
        if (poiSelectParam.addressType == 1) {
            Omega.trackEvent("didisix_indvpickup_sw", param);
        } else if (poiSelectParam.addressType == 2) {
            // Destination entry alone carries product id and a user id. The user id comes from
            // poiSelectParam.getUid(), not from the user-info callback used elsewhere.
            param.put("product_id", poiSelectParam.productid);
            param.put("user_id", poiSelectParam.getUid());
            Omega.trackEvent("didisix_destconfirm_sw", param);
        }
    }

    /**
     * Records page exit with the chosen endpoints. Each pair of coordinates is included only when
     * its poi is non-null and reports non-empty base info, so a missing start or end just drops
     * its keys.
     */
    public static void trackRecSugPageExit(PoiSelectParam poiSelectParam, RpcPoi fromRpcPoi, RpcPoi toRpcPoi) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        if (fromRpcPoi != null && fromRpcPoi.isBaseInforNotEmpty()) {
            param.put("from_lat", fromRpcPoi.base_info.lat);
            param.put("from_lng", fromRpcPoi.base_info.lng);
        }
        if (toRpcPoi != null && toRpcPoi.isBaseInforNotEmpty()) {
            param.put("to_lat", toRpcPoi.base_info.lat);
            param.put("to_lng", toRpcPoi.base_info.lng);
        }
        if (poiSelectParam.addressType == 1) {
            Omega.trackEvent("didisix_indvpickup_quit", param);
        } else if (poiSelectParam.addressType == 2) {
            // query is sent only on destination exit, and is taken from the param object as it
            // stands.
            param.put("query", poiSelectParam.query);
            Omega.trackEvent("didisix_destconfirm_quit", param);
        }
    }

    /**
     * Home (3) and company (4) share one back-click event and are told apart only by page_id. Any
     * other addressType sends nothing.
     */
    public static void trackRecSugBackClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("caller_id", poiSelectParam.callerId);
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        if (poiSelectParam.addressType == 1) {
            param.put("page_id", "indvpickup");
            Omega.trackEvent("map_indvpickup_back_ck", param);
        } else if (poiSelectParam.addressType == 2) {
            param.put("page_id", "indvdestination");
            Omega.trackEvent("map_destconfirm_back_ck", param);
        } else if (poiSelectParam.addressType == 3) {
            param.put("page_id", "home");
            Omega.trackEvent("map_homecompany_setting_back_ck", param);
        } else if (poiSelectParam.addressType == 4) {
            param.put("page_id", "company");
            Omega.trackEvent("map_homecompany_setting_back_ck", param);
        }
    }

    /**
     * Same four-way split as the back click. Pickup and destination each have their own cancel
     * event, while home and company share one.
     */
    public static void trackRecSugCancelClick(PoiSelectParam poiSelectParam) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        if (poiSelectParam.addressType == 1) {
            param.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromcancel_ck", param);
        } else if (poiSelectParam.addressType == 2) {
            param.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toback_ck", param);
        } else if (poiSelectParam.addressType == 3) {
            param.put("page_id", "home");
            Omega.trackEvent("map_homecompany_setting_cancel_ck", param);
        } else if (poiSelectParam.addressType == 4) {
            param.put("page_id", "company");
            Omega.trackEvent("map_homecompany_setting_cancel_ck", param);
        }
    }

    /**
     * Unlike most methods, this sends for every addressType. page_id is "indvpickup" only for type
     * 1, and any other value, including 3 and 4, records "indvdestination".
     */
    public static void trackRecSugHomeClick(PoiSelectParam poiSelectParam, RpcCommonPoi rpcCommonPoi) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        param.put("display_name", "home");
        // With a null common poi the event still goes out, carrying display_name "home" but no
        // address, poi id or coordinates.
        if (rpcCommonPoi != null) {
            param.put("display_address", rpcCommonPoi.address);
            param.put("poi_id", rpcCommonPoi.poi_id);
            param.put("poi_lng", rpcCommonPoi.longitude);
            param.put("poi_lat", rpcCommonPoi.latitude);
        }
        param.put("page_id", poiSelectParam.addressType == 1 ? "indvpickup" : "indvdestination");
        Omega.trackEvent("didisix_destconfirm_tohmaddr_ck", param);
    }

    /**
     * Mirrors trackRecSugHomeClick with display_name "company" and its own event name, including
     * the same page_id rule and null-poi behaviour.
     */
    public static void trackRecSugCompanyClick(PoiSelectParam poiSelectParam, RpcCommonPoi rpcCommonPoi) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        param.put("display_name", "company");
        if (rpcCommonPoi != null) {
            param.put("display_address", rpcCommonPoi.address);
            param.put("poi_id", rpcCommonPoi.poi_id);
            param.put("poi_lng", rpcCommonPoi.longitude);
            param.put("poi_lat", rpcCommonPoi.latitude);
        }
        param.put("page_id", poiSelectParam.addressType == 1 ? "indvpickup" : "indvdestination");
        Omega.trackEvent("didisix_destconfirm_towkaddr_ck", param);
    }

    /**
     * Records a city switch. City id and name are omitted when rpcCity is null, and only pickup
     * and destination pages send.
     */
    public static void trackRecSugCityCk(PoiSelectParam poiSelectParam, RpcCity rpcCity) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        if (rpcCity != null) {
            param.put("city_id", rpcCity.cityId);
            param.put("city_name", rpcCity.name);
        }
        if (poiSelectParam.addressType == 1) {
            param.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromswtcity_ck", param);
        } else if (poiSelectParam.addressType == 2) {
            param.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toswtcity_ck", param);
        }
    }

    /**
     * An empty or null query is normalised to "" so the key is always present.
     */
    public static void trackRecSugCityQuery(PoiSelectParam poiSelectParam, String query) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        param.put("query", TextUtils.isEmpty(query) ? "" : query);
        // The event is sent only when PoiPageId.getPageId() returns 102. Otherwise the call builds
        // a map and sends nothing, whatever addressType is.
        if (PoiPageId.getPageId() == 102) {
            if (poiSelectParam.addressType == 1) {
                param.put("page_id", "indvpickup");
                Omega.trackEvent("didisix_indvpickup_fromqrycity_ck", param);
            } else if (poiSelectParam.addressType == 2) {
                param.put("page_id", "indvdestination");
                Omega.trackEvent("didisix_destconfirm_toqrycity_ck", param);
            }
        }
    }

    /**
     * HashMap accepts null values, so a null query or searchId is stored as null here rather than
     * replaced by "" as trackRecSugCityQuery does.
     */
    public static void trackSugAddressQueryClick(PoiSelectParam poiSelectParam, String query, String searchId) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("searchid", searchId);
        param.put("caller_id", poiSelectParam.callerId);
        param.put("query", query);
        if (poiSelectParam.is_transnational) {
            param.put("is_oversea", "1");
        }
        if (poiSelectParam.addressType == 1) {
            param.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromqryinput_ck", param);
        } else if (poiSelectParam.addressType == 2) {
            param.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toqryinput_ck", param);
        }
    }

    /**
     * Like trackMapSugEntranceSw, this only logs the place_type map under the tag "track" and
     * sends no analytics event.
     */
    public static void trackSubmitCk(int poiSelectType) {
        HashMap params = new HashMap<>();
        params.put("place_type", poiSelectType);
        Log.i("track", "map_sug_submit_ck " + params);
    }

    /**
     * Also log-only. The line is written under the name map_sug_feedback_sw with the raw
     * place_type int.
     */
    public static void trackSugFeedbackCk(int poiSelectType) {
        HashMap params = new HashMap<>();
        params.put("place_type", poiSelectType);
        Log.i("track", "map_sug_feedback_sw " + params);
    }

    /**
     * Both strings are stored unchanged, so a null typeName or param is recorded as null.
     */
    public static void trackSugCommonAddressCk(String typeName, String param) {
        HashMap<String, Object> hashMap = new HashMap<>();
        hashMap.put("address_type", typeName);
        hashMap.put("bt_type", param);
        Omega.trackEvent("kf_sug_set_address_ck", hashMap);
    }

    /**
     * The boolean is encoded as 1 for true and 0 for false, matching the 1/0 encoding used by
     * trackSearchRecordSwitch.
     */
    public static void trackSugSaveCommonAddressCk(boolean result) {
        HashMap<String, Object> hashMap = new HashMap<>();
        if (result) {
            hashMap.put("result", 1);
        } else {
            hashMap.put("result", 0);
        }
        Omega.trackEvent("kf_sug_save_common_address_ck", hashMap);
    }

    public static void trackSugSaveCommonAddressSw() {
        Omega.trackEvent("kf_sug_save_common_address_sw", new HashMap());
    }

    /**
     * Only the pickup branch adds query (normalised to ""), so the destination clear event carries
     * no query key at all.
     */
    public static void trackAddressClearClick(PoiSelectParam poiSelectParam, String query) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        if (poiSelectParam.addressType == 1) {
            param.put("page_id", "indvpickup");
            param.put("query", TextUtils.isEmpty(query) ? "" : query);
            Omega.trackEvent("didisix_indvpickup_fromclear_ck", param);
        } else if (poiSelectParam.addressType == 2) {
            param.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_toclear_ck", param);
        }
    }

    /**
     * displayCityName is stored as given, while query is normalised to "". Only pickup and
     * destination pages send.
     */
    public static void trackCityListClick(PoiSelectParam poiSelectParam, String displayCityName, String query) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap<String, Object> param = new HashMap<>();
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        param.put("display_name", displayCityName);
        param.put("query", TextUtils.isEmpty(query) ? "" : query);
        if (poiSelectParam.addressType == 1) {
            param.put("page_id", "indvpickup");
            Omega.trackEvent("didisix_indvpickup_fromlistcity_ck", param);
        } else if (poiSelectParam.addressType == 2) {
            param.put("page_id", "indvdestination");
            Omega.trackEvent("didisix_destconfirm_tolistcity_ck", param);
        }
    }

    /**
     * Reports whether the local cache was used for a recommendation or suggestion request. The
     * four event names come from isRec × success, for example isRec=false with success=false adds
     * query and sends the suggestion-cache-failed event.
     */
    public static void trackRecDataStore(int cityId, String query, boolean isRec, boolean success, int errCode) {
        HashMap<String, Object> param = new HashMap<>();
        param.put("cache_city_id", cityId);
        param.put("error_code", errCode);
        // Recommendation events carry no query. Only the suggestion branch adds it, as given and
        // possibly null.
        if (isRec) {
            if (success) {
                Omega.trackEvent("tech_map_rec_use_local_cache", param);
            } else {
                Omega.trackEvent("tech_map_rec_use_local_cache_failed", param);
            }
        } else {
            param.put("query", query);
            if (success) {
                Omega.trackEvent("tech_map_sug_use_local_cache", param);
            } else {
                Omega.trackEvent("tech_map_sug_use_local_cache_failed", param);
            }
        }
    }

    /**
     * Records a click in the suggestion list. It fills identity, poi and ranking fields first and
     * then lets selectType pick the page_id and event. selectType must be non-null, since
     * switching on a null enum throws NullPointerException.
     */
    public static void trackSugAddressListCk(PoiSelectParam poiSelectParam, int splitBlock, int cityId, int ckCityId, int cityRank, int poiRank, int rankSub, long chooseTime, String query, RpcPoi rpcPoi, PoiSelectType selectType, int rank) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap param = new HashMap();
        AddressGetUserInfoCallback getUserInfoCallback = poiSelectParam.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            param.put("passenger_id", getUserInfoCallback.getUid());
        }
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        // Poi display fields and searchid are added only when base info is present. A poi without
        // it still produces an event with ranks and query.
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            param.put("display_name", rpcPoi.base_info.displayname);
            param.put("display_address", rpcPoi.base_info.address);
            param.put("poi_id", rpcPoi.base_info.poi_id);
            param.put("poi_lat", rpcPoi.base_info.lat);
            param.put("poi_lng", rpcPoi.base_info.lng);
            param.put("searchid", rpcPoi.searchId);
            // better_tag_name uses the first poi_tag_select entry only when the list is non-empty,
            // that entry is non-null and its type is non-empty. The emptiness test runs first, so
            // get(0) is never reached on an empty list.
            if (!(CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag_select) || rpcPoi.base_info.poi_tag_select.get(0) == null || TextUtil.isEmpty(rpcPoi.base_info.poi_tag_select.get(0).type))) {
                param.put("better_tag_name", rpcPoi.base_info.poi_tag_select.get(0).type);
            }
        }
        param.put("query", TextUtils.isEmpty(query) ? "" : query);
        param.put("split_block", splitBlock);
        param.put("ck_city_id", ckCityId);
        param.put("city_rank", cityRank);
        param.put("poi_rank", poiRank);
        param.put("rank", rank);
        // channel entries carry no sub rank
        if (rpcPoi == null || rpcPoi.base_info == null || !TextUtils.equals("channel", rpcPoi.base_info.type)) {
            param.put("rank_sub", rankSub);
        }
        // Suggestion clicks use the fixed srctag "autocomplete", whereas trackRecAddressListCk
        // copies srctag from the poi's base info.
        param.put("srctag", "autocomplete");
        param.put("choose_time", chooseTime);
        switch (selectType) {
            // Departure confirm does not call putPoiTrackParams, so this event lacks tag_name,
            // click_type, channel_type and enter_dchn.
            case DEPARTURE_CONFIRM:
                param.put("page_id", "indvpickup");
                if (poiSelectParam.is_transnational) {
                    param.put("is_oversea", "1");
                }
                Omega.trackEvent("didisix_indvpickup_fromrecomlst_ck", param);
                return;
            case DESTINATION_CONFIRM:
                putPoiTrackParams(param, rpcPoi, poiSelectParam);
                param.put("page_id", "indvdestination");
                if (poiSelectParam.is_transnational) {
                    param.put("is_oversea", "1");
                }
                Omega.trackEvent("didisix_destconfirm_tosuglst_ck", param);
                return;
            case WAY_POINT:
                putPoiTrackParams(param, rpcPoi, poiSelectParam);
                // The log line is written before page_id and is_oversea are added, so the logged
                // map does not show those two keys.
                SystemUtils.log(4, "PoiSelectorAddressTrack", "didisix_destconfirm_tosuglst_ck: " + param.toString(), null);
                param.put("page_id", "waypoint");
                if (poiSelectParam.is_transnational) {
                    param.put("is_oversea", "1");
                }
                Omega.trackEvent("didisix_destconfirm_tosuglst_ck", param);
                return;
            // REPORT_POI and POI_SELECT share this branch. putPoiTrackParams has already filled
            // the map, yet only addressType 1 or 2 actually sends it.
            case REPORT_POI:
            case POI_SELECT:
                putPoiTrackParams(param, rpcPoi, poiSelectParam);
                if (poiSelectParam.addressType == 1) {
                    param.put("page_id", "indvpickup");
                    if (poiSelectParam.is_transnational) {
                        param.put("is_oversea", "1");
                    }
                    Omega.trackEvent("didisix_indvpickup_fromsuglst_ck", param);
                    return;
                } else if (poiSelectParam.addressType == 2) {
                    param.put("page_id", "indvdestination");
                    if (poiSelectParam.is_transnational) {
                        param.put("is_oversea", "1");
                    }
                    Omega.trackEvent("didisix_destconfirm_tosuglst_ck", param);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }

    /**
     * Writes into the caller's map and sends nothing itself. Tag, drop-off and better-tag fields
     * need base info. Click and channel fields need a non-null poi with non-null base info, and
     * enter_dchn needs neither.
     */
    public static void putPoiTrackParams(HashMap<String, Object> param, RpcPoi rpcPoi, PoiSelectParam poiSelectParam) {
        if (rpcPoi != null) {
            // The tag, drop-off and better-tag fields depend on isBaseInforNotEmpty(), while the
            // click and channel fields below need only a non-null base_info. A poi can therefore
            // get channel fields without tag fields.
            if (rpcPoi.isBaseInforNotEmpty()) {
                if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                    param.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
                }
                if (rpcPoi.extend_info != null) {
                    param.put("is_dropoff_confirm", rpcPoi.extend_info.enableEnterConfirmDropOffPage);
                }
                if (!(CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag_select) || rpcPoi.base_info.poi_tag_select.get(0) == null || TextUtil.isEmpty(rpcPoi.base_info.poi_tag_select.get(0).type))) {
                    param.put("better_tag_name", rpcPoi.base_info.poi_tag_select.get(0).type);
                }
            }
            if (rpcPoi.base_info != null) {
                // click_type is 1 when BlockUtils classifies the base type as a channel type and 0
                // otherwise. channel_type records the poi id.
                param.put("click_type", BlockUtils.INSTANCE.isChannelType(rpcPoi.base_info.type) ? 1 : 0);
                param.put("channel_type", rpcPoi.base_info.poi_id);
            }
        }
        if (!TextUtils.isEmpty(poiSelectParam.enter_dchn)) {
            param.put("enter_dchn", poiSelectParam.enter_dchn);
        }
    }

    /**
     * Adds tag and drop-off fields to the caller's map, forces page_id to "indvdestination" and
     * sends the recommendation-list destination event, whatever page the caller came from.
     */
    public static void trackDestConfirmRecomClick(HashMap<String, Object> params, RpcPoi rpcPoi) {
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                params.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
            }
            RpcPoiExtendInfo extendInfo = rpcPoi.extend_info;
            // is_oversea here is decided by TransnationalUtil from the poi itself, not by
            // poiSelectParam.is_transnational, and is checked only when extend_info is non-null.
            if (extendInfo != null) {
                params.put("is_dropoff_confirm", extendInfo.enableEnterConfirmDropOffPage);
                if (TransnationalUtil.isPoiTransnational(rpcPoi)) {
                    params.put("is_oversea", "1");
                }
            }
        }
        params.put("page_id", "indvdestination");
        Omega.trackEvent("didisix_destconfirm_torecomlst_ck", params);
    }

    /**
     * Recommendation-list counterpart of trackSugAddressListCk. It has no query or rank_sub, and
     * it takes srctag from the poi. selectType must be non-null for the switch.
     */
    public static void trackRecAddressListCk(PoiSelectParam poiSelectParam, int splitBlock, int cityId, int ckCityId, int cityRank, int poiRank, long chooseTime, RpcPoi rpcPoi, PoiSelectType selectType, int rank) {
        if (poiSelectParam == null) {
            return;
        }
        HashMap param = new HashMap();
        AddressGetUserInfoCallback getUserInfoCallback = poiSelectParam.getUserInfoCallback;
        if (getUserInfoCallback != null) {
            param.put("passenger_id", getUserInfoCallback.getUid());
        }
        param.put("entrance_page_id", poiSelectParam.entrancePageId);
        param.put("caller_id", poiSelectParam.callerId);
        if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
            param.put("display_name", rpcPoi.base_info.displayname);
            param.put("display_address", rpcPoi.base_info.address);
            param.put("poi_id", rpcPoi.base_info.poi_id);
            param.put("poi_lat", rpcPoi.base_info.lat);
            param.put("poi_lng", rpcPoi.base_info.lng);
            param.put("srctag", rpcPoi.base_info.srctag);
            param.put("searchid", rpcPoi.searchId);
        }
        param.put("split_block", splitBlock);
        param.put("ck_city_id", ckCityId);
        param.put("city_rank", cityRank);
        param.put("poi_rank", poiRank);
        param.put("rank", rank);
        param.put("choose_time", chooseTime);
        // searchid is written again whenever the poi has a non-empty searchId. This also covers a
        // poi whose base info is empty, which skipped the block above and would otherwise carry no
        // searchid.
        if (!(rpcPoi == null || TextUtils.isEmpty(rpcPoi.searchId))) {
            param.put("searchid", rpcPoi.searchId);
        }
        switch (selectType) {
            case DEPARTURE_CONFIRM:
                param.put("page_id", "indvpickup");
                if (poiSelectParam.is_transnational) {
                    param.put("is_oversea", "1");
                }
                Omega.trackEvent("didisix_indvpickup_fromrecomlst_ck", param);
                return;
            // Destination confirm delegates entirely, so the page-level is_oversea flag is not
            // used here and only the poi's own transnational check applies.
            case DESTINATION_CONFIRM:
                trackDestConfirmRecomClick(param, rpcPoi);
                return;
            case WAY_POINT:
                if (rpcPoi != null && rpcPoi.isBaseInforNotEmpty()) {
                    if (!CollectionUtil.isEmpty(rpcPoi.base_info.poi_tag)) {
                        param.put("tag_name", rpcPoi.base_info.poi_tag.get(0).name);
                    }
                    if (rpcPoi.extend_info != null) {
                        param.put("is_dropoff_confirm", rpcPoi.extend_info.enableEnterConfirmDropOffPage);
                    }
                }
                param.put("page_id", "waypoint");
                // location_type is 0 when addressType is 2 and 1 for any other type. For example,
                // a waypoint chosen from the pickup page (type 1) records 1.
                String str = "location_type";
                Object obj = 1;
                if (poiSelectParam.addressType == 2) {
                    obj = 0;
                }
                param.put(str, obj);
                if (poiSelectParam.is_transnational) {
                    param.put("is_oversea", "1");
                }
                Omega.trackEvent("didisix_destconfirm_torecomlst_ck", param);
                return;
            case REPORT_POI:
            case POI_SELECT:
                // For POI_SELECT and REPORT_POI, pickup sends the recommendation pickup event
                // directly, destination delegates to trackDestConfirmRecomClick, and other types
                // send nothing.
                if (poiSelectParam.addressType == 1) {
                    param.put("page_id", "indvpickup");
                    if (poiSelectParam.is_transnational) {
                        param.put("is_oversea", "1");
                    }
                    Omega.trackEvent("didisix_indvpickup_fromrecomlst_ck", param);
                    return;
                } else if (poiSelectParam.addressType == 2) {
                    trackDestConfirmRecomClick(param, rpcPoi);
                    return;
                } else {
                    return;
                }
            default:
                return;
        }
    }
}
