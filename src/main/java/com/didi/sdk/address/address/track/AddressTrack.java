/*
 * Static helpers that report address-screen user actions as analytics events through
 * OmegaSDK.trackEvent, each building a string-keyed parameter map first. Every method returns
 * without sending anything when the AddressParam is null. The origin and destination methods pick
 * the event name from param.addressType: 1 gives a "from" event, 2 gives a "to" event, and any
 * other type sends nothing. Where a search string is passed, an empty string selects the
 * recommendation-page ("adrs") event and non-empty text selects the suggestion-page ("sug") event.
 * The city and clear-query methods send for every type and carry the type as a readable name under
 * "type_od".
 */
package com.didi.sdk.address.address.track;

import android.text.TextUtils;

import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.address.entity.Address;
import com.didi.sdk.address.address.net.entity.RpcAddress;
import com.didi.sdk.address.city.entity.City;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;
import java.util.Map;

public class AddressTrack {

    /**
     * Reports a tap on the saved home address. A null content is still put in the HashMap, which
     * accepts null values.
     */
    public static void trackHmAddressClick(AddressParam param, String content) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromhmaddr_ck", params);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_tohmaddr_ck", params);
        }
    }

    /**
     * Same as the home-address method but for the saved company address, using the "wkaddr" event
     * names.
     */
    public static void trackWkAddressClick(AddressParam param, String content) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", content);
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromwkaddr_ck", params);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_towkaddr_ck", params);
        }
    }

    /**
     * @param searchAddress 当前搜索内容
     */
    public static void trackCancel(AddressParam param, String searchAddress) {
        if (param == null) {
            return;
        }

        // Empty search text means the user cancelled from the recommendation page, otherwise from
        // the suggestion page. Unlike most methods here, no parameter map is attached.
        if (param.addressType == 1) {
            if (TextUtils.isEmpty(searchAddress)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_fromaddrcancl_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_sug_fromaddrcancl_ck");
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(searchAddress)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_toaddrcancl_ck");
            } else {
                OmegaSDK.trackEvent("tone_p_x_sug_toaddrcancl_ck");
            }
        }
    }

    /**
     * 上报推荐地点列表点击事件
     */
    public static void trackRecommendItemClick(AddressParam param, Address fromAddress, String searchAddress, String rank, String rank_sub) {
        if (param == null) {
            return;
        }
        // fromAddress is read without a null check, so callers must pass the address that was
        // tapped.
        Map<String, Object> params = new HashMap<>();
        params.put("content", fromAddress.getDisplayName());
        params.put("rank", rank);
        params.put("rank_sub", rank_sub);
        params.put("uid", fromAddress.uid);
        // The coordinates are the user's current position, not the tapped item's. They are left
        // out when the current position is unknown.
        if (param.currentAddress != null) {
            params.put("lng", String.valueOf(param.currentAddress.longitude));
            params.put("lat", String.valueOf(param.currentAddress.latitude));
        }
        params.put("srctag", fromAddress.srcTag);
        params.put("searchID", fromAddress.searchId);

        if (param.addressType == 1) {
            if (TextUtils.isEmpty(searchAddress)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_fromrecomlst_ck", params);
            } else {
                // last_qur is only added for suggestion-list taps, recording the query that
                // produced the list.
                params.put("last_qur", searchAddress);
                OmegaSDK.trackEvent("tone_p_x_sug_fromsuglst_ck", params);
            }
        } else if (param.addressType == 2) {
            if (TextUtils.isEmpty(searchAddress)) {
                OmegaSDK.trackEvent("tone_p_x_adrs_torecomlst_ck", params);
            } else {
                params.put("last_qur", searchAddress);
                OmegaSDK.trackEvent("tone_p_x_sug_tosuglst_ck", params);
            }
        }
    }

    /**
     * pp must be non-null because its searchId is read. resp_time is passed through unchanged as a
     * string.
     */
    public static void trackQueryInput(AddressParam param, RpcAddress pp, String searchAddress, String resp_time) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("content", searchAddress);
        params.put("searchID", pp.searchId);
        if (param.currentAddress != null) {
            params.put("lng", String.valueOf(param.currentAddress.longitude));
            params.put("lat", String.valueOf(param.currentAddress.latitude));
        }
        params.put("resp_time", resp_time);
        if (param.addressType == 1) {
            OmegaSDK.trackEvent("tone_p_x_adrs_fromqryinput_ck", params);
        } else if (param.addressType == 2) {
            OmegaSDK.trackEvent("tone_p_x_adrs_toqryinput_ck", params);
        }
    }

    public static void trackClearQuery(AddressParam param) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // The event name is the same for every address type, and only type_od tells origin,
        // destination, home and company apart.
        params.put("type_od", getAddressTypeName(param.addressType));
        OmegaSDK.trackEvent("tone_p_x_adrs_toclearquery_ck", params);
    }

    /**
     * 切换城市
     */
    public static void trackSwitchCity(AddressParam param, String searchAddress) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(param.addressType));
        // "rec" when the address box is empty and "sug" otherwise, matching the list the user is
        // currently looking at.
        params.put("type_page", TextUtils.isEmpty(searchAddress) ? "rec" : "sug");
        OmegaSDK.trackEvent("tone_p_x_adrs_swtcity_ck", params);
    }

    public static void trackCityItemClick(AddressParam param, City city, String searchAddress, String searchCity) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(searchAddress) ? "rec" : "sug");
        if (city != null) {
            params.put("content", city.name);
        }
        // An empty city query means the tap came from the unfiltered city list. Otherwise it came
        // from the filtered list.
        if (TextUtils.isEmpty(searchCity)) {
            OmegaSDK.trackEvent("tone_p_x_adrs_cityreclst_ck", params);
        } else {
            OmegaSDK.trackEvent("tone_p_x_adrs_citysuglst_ck", params);
        }
    }

    public static void trackCityQueryInput(AddressParam param, String searchAddress, String searchCity) {
        if (param == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("type_od", getAddressTypeName(param.addressType));
        params.put("type_page", TextUtils.isEmpty(searchAddress) ? "rec" : "sug");
        params.put("query", searchCity);
        OmegaSDK.trackEvent("tone_p_x_adrs_cityqryinput_ck", params);
    }

    /**
     * Maps 3→"home", 4→"company", 1→"origin" and 2→"dest". Any other value, for example 5, yields
     * "", and callers still send the event with an empty type_od.
     */
    private static String getAddressTypeName(int addressType) {
        String addressTypeName = "";
        if (addressType == 3) {
            addressTypeName = "home";
        } else if (addressType == 4) {
            addressTypeName = "company";
        } else if (addressType == 1) {
            addressTypeName = "origin";
        } else if (addressType == 2) {
            addressTypeName = "dest";
        }
        return addressTypeName;
    }
}
