/*
 * Assorted helpers for the place selector: connected-wifi info as JSON, keyboard hiding, remote
 * toggles, screen checks, city comparison, a click debounce, and conversion of places to and from
 * cache rows. The only shared state is the last click time, which the debounce reads and writes.
 */
package com.sdk.address.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.didi.sdk.apm.SystemUtils;
import com.didichuxing.apollo.sdk.Apollo;
import com.didichuxing.bigdata.dp.locsdk.DIDILocBusinessHelper;
import com.didichuxing.bigdata.dp.locsdk.LocDataDef;
import com.sdk.poibase.model.city.RpcCity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

public class PoiSelectorCommonUtil {
    private static long lastClickTime;
    /**
     * Returns the JSON of the first connected wifi in the location helper's list, or an empty
     * string when none is connected.
     */
    public static String getWifiInfoJson() {
        String rst = "";
        List<LocDataDef.LocWifiInfo> wifis = DIDILocBusinessHelper.getInstance().getWifiList();
        for (LocDataDef.LocWifiInfo wifi : wifis) {
            if (wifi != null && wifi.connect) {
                rst = wifiInfoToJson(wifi);
                break;
            }
        }
        return rst;
    }
    /**
     * Keys are bssid (taken from mac), ssid, level and time_diff. A JSONException stops the
     * filling and keeps the keys put so far.
     */
    private static String wifiInfoToJson(LocDataDef.LocWifiInfo wifiInfo) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("bssid", wifiInfo.mac);
            obj.put("ssid", wifiInfo.ssid);
            obj.put("level", wifiInfo.level);
            obj.put("time_diff", wifiInfo.time_diff);
        } catch (JSONException e) {
        }
        return obj.toString();
    }

    /**
     * Hides the soft keyboard for the view's window, and does nothing if either argument is null.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) SystemUtils.getSystemService(context, Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
    /** Whether the city page shows its top tabs (domestic / abroad). */
    public static boolean isCityTopTabEnabled() {
        return Apollo.getToggle("map_city_list_top_tab").allow();
    }

    /** True on screens of three times the base density or more, where the _3x images fit. */
    public static boolean isHighDensity(Context context) {
        if (context == null) {
            return false;
        }
        return context.getResources().getDisplayMetrics().density >= 3.0f;
    }

    public static boolean isNewCityListEnabled() {
        return Apollo.getToggle("map_new_city_list_page").isEnabled();
    }
    /**
     * Two cities match on cityId alone. Two nulls count as the same, but a single null does not.
     */
    public static boolean isSameCity(RpcCity city1, RpcCity city2){
        if (city1 != null && city2 != null) {
            return city1.cityId == city2.cityId;
        } else {
            return city1 == null && city2 == null;
        }
    }
    /**
     * Allows a click only if at least 1000 ms have passed since the previous call. The stored time
     * is updated on every call, allowed or not. For calls at t, t+600 and t+1300 ms, the gaps are
     * 600 and 700, so the second and third calls both return false.
     */
    public static boolean isClickIntervalOk() {
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastClickTime;

        lastClickTime = currentTime;
        return (timeGap >= 1000L);
    }

    /**
     * Large means the default display is more than 1000 px tall and more than 750 px wide, both
     * strictly.
     */
    public static boolean isLargeScreen(Context context) {
        if (context == null) {
            return false;
        }
        WindowManager wm = (WindowManager) SystemUtils.getSystemService(context, Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return (outMetrics.heightPixels > 1000) && (outMetrics.widthPixels > 750);
    }


    public static boolean isFeatureEnabled(String apolloFeatureId, boolean defVal) {
        return false;
    }

    /** The places as cache rows of one city request, address type and phone; null entries are skipped. */
    public static java.util.List<com.sdk.address.address.storage.PoiDataBaseEntity> convertRpcPoiToListPoiBaseEntityList(
            java.util.List<com.sdk.poibase.model.RpcPoi> pois, Long requestCityId, String searchId, int addressType, String phone) {
        // A null list gives an empty list, and places without base info are skipped along with
        // null ones. The given phone, request city id, address type and search id are stamped on
        // every row.
        java.util.List<com.sdk.address.address.storage.PoiDataBaseEntity> list = new java.util.ArrayList<>();
        if (pois == null) {
            return list;
        }
        for (com.sdk.poibase.model.RpcPoi poi : pois) {
            if (poi == null || poi.base_info == null) {
                continue;
            }
            com.sdk.poibase.model.RpcPoiBaseInfo info = poi.base_info;
            com.sdk.address.address.storage.PoiDataBaseEntity e = new com.sdk.address.address.storage.PoiDataBaseEntity();
            e.lat = info.lat;
            e.lng = info.lng;
            e.coordinate_type = info.coordinate_type;
            e.poi_id = info.poi_id;
            e.displayname = info.displayname;
            e.address = info.address;
            e.addressAll = info.addressAll;
            e.city_id = info.city_id;
            e.city_name = info.city_name;
            e.phone_num = phone;
            e.request_city_id = requestCityId;
            e.addressType = addressType;
            e.searchId = searchId;
            list.add(e);
        }
        return list;
    }

    /** Cache rows back to places, in the given coordinate type. */
    public static java.util.List<com.sdk.poibase.model.RpcPoi> convertPoiBaseEntityListToRpcPoiList(
            java.util.List<com.sdk.address.address.storage.PoiDataBaseEntity> entities, String coordinateType) {
        // A missing lat or lng becomes 0, and a non-null coordinateType replaces each row's stored
        // type. The row's search id is set on both the place and its base info.
        java.util.List<com.sdk.poibase.model.RpcPoi> list = new java.util.ArrayList<>();
        if (entities == null) {
            return list;
        }
        for (com.sdk.address.address.storage.PoiDataBaseEntity e : entities) {
            if (e == null) {
                continue;
            }
            com.sdk.poibase.model.RpcPoiBaseInfo info = new com.sdk.poibase.model.RpcPoiBaseInfo();
            info.lat = e.lat != null ? e.lat : 0;
            info.lng = e.lng != null ? e.lng : 0;
            info.coordinate_type = coordinateType != null ? coordinateType : e.coordinate_type;
            info.poi_id = e.poi_id;
            info.displayname = e.displayname;
            info.address = e.address;
            info.addressAll = e.addressAll;
            info.city_id = e.city_id;
            info.city_name = e.city_name;
            info.searchId = e.searchId;
            com.sdk.poibase.model.RpcPoi poi = new com.sdk.poibase.model.RpcPoi();
            poi.base_info = info;
            poi.searchId = e.searchId;
            list.add(poi);
        }
        return list;
    }
    /** True when a sug answer has nothing to show: no result list, or no entry with base info. */
    public static boolean isSugResultEmptyOrInvalid(com.sdk.poibase.model.recsug.RpcRecSug sug) {
        if (sug == null || sug.result == null) {
            return true;
        }
        for (com.sdk.poibase.model.RpcPoi poi : sug.result) {
            if (poi != null && poi.isBaseInforNotEmpty()) {
                return false;
            }
        }
        return true;
    }
}
