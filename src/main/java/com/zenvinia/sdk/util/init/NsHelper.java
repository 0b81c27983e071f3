/*
 * Sends a number-security request for the passenger role when its gate passes and both src and
 * token are present. It takes the last known location, or 0,0 if there is none. It builds a
 * request map with token, src, coordinates, app version and a signature from NsNetServiceUtil, and
 * caches the app version in NsSystemUtil.appVersionName. It then flags the passenger in
 * TrackManager and initializes NsSchemeDispatcher with the params object.
 */
package com.zenvinia.sdk.util.init;

import android.content.Context;
import android.text.TextUtils;

import com.didi.one.login.CoreLoginFacade;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.numsecurity.api.Model.NumSecurityParams;
import com.didi.sdk.numsecurity.net.util.NsNetServiceUtil;
import com.didi.sdk.numsecurity.track.TrackManager;
import com.didi.sdk.numsecurity.utils.NsConstant;
import com.didi.sdk.numsecurity.utils.NsSchemeDispatcher;
import com.didi.sdk.numsecurity.utils.NsSystemUtil;
import com.didi.unifylogin.api.OneLoginFacade;
import com.didichuxing.bigdata.dp.locsdk.DIDILocation;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.zenvinia.sdk.map.Location;
import com.zenvinia.sdk.sidebar.setup.store.ParamMapBuilder;

import java.util.HashMap;

public class NsHelper {
    /**
     * Has no effect unless the check below passes.
     */
    public static void sendNumSecurityRequest(Context context, String src, String token) {
        Context loginContext = CoreLoginFacade.context;
        // Does nothing when OneLoginFacade.b.d() is false or when src or token is null or empty.
        if (OneLoginFacade.b.d() && !TextUtils.isEmpty(src) && !TextUtils.isEmpty(token)) {
            DIDILocation location = Location.getLastLocation(context);
            NumSecurityParams numSecurityParams = new NumSecurityParams();
            // With no last location, the coordinates sent are 0.0 and 0.0.
            if (location == null) {
                numSecurityParams.latitude = 0.0d;
                numSecurityParams.longitude = 0.0d;
            } else {
                numSecurityParams.latitude = location.getLatitude();
                numSecurityParams.longitude = location.getLongitude();
            }
            numSecurityParams.role = NsConstant.RoleIdentity.PASSENGER;
            double lat = numSecurityParams.latitude;
            double lng = numSecurityParams.longitude;
            // Here lat and lng go in as boxed Double values, while the map below stores them as
            // strings.
            HashMap requestParams = ParamMapBuilder.hashMapOf("token", token, "src", src);
            requestParams.put("lat", lat);
            requestParams.put("lng", lng);
            // Null context gives an empty version. Otherwise the first successful lookup is cached
            // in NsSystemUtil.appVersionName; a failed lookup leaves it empty and is retried next call.
            String appVersion = "";
            if (context == null) {
                appVersion = "";
            } else if (!TextUtils.isEmpty(NsSystemUtil.appVersionName)) {
                appVersion = NsSystemUtil.appVersionName;
            } else {
                try {
                    appVersion = WsgSecInfo.d(context);
                    NsSystemUtil.appVersionName = appVersion;
                } catch (Exception e) {
                    SystemUtils.i(6, "NsSystemUtil", e.toString(), (Throwable) null);
                }
            }
            requestParams.put("appVersion", appVersion);
            // Holds the same five values, with the coordinates turned into text; for example, lat
            // 0.0 becomes "0.0".
            HashMap hashMap = new HashMap();
            hashMap.put("token", token);
            hashMap.put("src", src);
            hashMap.put("lat", "" + lat);
            hashMap.put("lng", "" + lng);
            hashMap.put("appVersion", appVersion);
            // Signed the same way as NsNetServiceUtil.createConfigParams signs these five keys.
            requestParams.put("sig", NsNetServiceUtil.createConfigParams(token, src, lat, lng, appVersion).get("sig"));
            NsConstant.RoleIdentity role = numSecurityParams.role;
            // The role was set to PASSENGER above, so every call that reaches this point marks the
            // passenger.
            if (role != null && role == NsConstant.RoleIdentity.PASSENGER) {
                TrackManager.setPassenger(true);
            }
            // The dispatcher receives the params object with coordinates and role, not either of
            // the request maps.
            NsSchemeDispatcher.init(context, numSecurityParams, null);
        }
    }
}
