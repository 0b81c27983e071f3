/*
 * Reports failures of three location lookups as tracking events. Each event carries the user's
 * location, a phone number, a fixed error code and the error message. The regolist event also adds
 * the pin location. formatLocation turns an Address into text, or into an empty string for null.
 */
package com.didi.sdk.address.util;

import com.didi.sdk.address.address.entity.Address;
import com.didichuxing.omega.sdk.init.OmegaSDK;

import java.util.HashMap;

public class TraceUtil {
    public static void trackRegoListFail(Address userLoc, Address pinLoc, String phonenum, String errormsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_loc", formatLocation(userLoc));
        params.put("pin_loc", formatLocation(pinLoc));
        params.put("phone_num", phonenum);
        // The code is always -1; the actual cause is carried only in errormessage.
        params.put("errorcode", -1);
        params.put("errormessage", errormsg);

        OmegaSDK.trackEvent("com_map_regolist_fail", "", params);
    }

    public static void trackSugFail(Address loc, String phonenum, String errormsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_loc", formatLocation(loc));
        params.put("phone_num", phonenum);
        params.put("errorcode", -1);
        params.put("errormessage", errormsg);

        OmegaSDK.trackEvent("com_map_sug_fail", "", params);
    }

    public static void trackRecFail(Address loc, String phonenum, String errormsg) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("user_loc", formatLocation(loc));
        params.put("phone_num", phonenum);
        params.put("errorcode", -1);
        params.put("errormessage", errormsg);

        OmegaSDK.trackEvent("com_map_rec_fail", "", params);
    }

    /**
     * For example, latitude 30.5 and longitude 104.1 give "lat/lng:(30.5, 104.1)".
     */
    private static String formatLocation(Address loc) {
        if (loc == null) {
            return "";
        }

        return "lat/lng:(" + loc.latitude + ", " + loc.longitude + ")";
    }
}
