/*
 * Builds the shared request parameters and validates a caller's AddressParam. buildCommonParams
 * fills app, device, network and locale fields into the caller's map. checkAddressParam throws
 * AddressException on the first missing or invalid field, and on success logs the accepted
 * parameters together with the call stack.
 */
package com.didi.sdk.address.util;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.sdk.address.address.AddressException;
import com.didi.sdk.address.address.AddressParam;
import com.didi.sdk.address.city.CityParam;
import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SUUIDHelper;
import com.didi.sdk.util.SystemUtil;
import com.didi.sdk.util.TextUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;

import java.util.HashMap;

public class ParamUtil {
    private static void logParams(AddressParam addressParam, CityParam cityParam) {
        String tag = "TAG_ADDRESS";
        // The new Exception only captures the current call stack for the log; cityParam is logged
        // as given, which is null from checkAddressParam.
        LogUtils.logWithStack(tag, new Exception(), "Parameter pass to sdk," + "addressParam" + "param is:%s, cityParam is:%s, and call stack is:", addressParam, cityParam);
    }

    /**
     * Adds to and returns the same map, overwriting any keys of the same name; the map must not be
     * null.
     */
    public static HashMap<String, Object> buildCommonParams(Context context, HashMap<String, Object> params) {
        try {
            // If the UUID lookup throws, an empty string is stored instead of failing the whole
            // build.
            params.put("suuid", SUUIDHelper.getUuid());
        } catch (Exception e) {
            params.put("suuid", "");
        }

        // With a null context the four device fields are left out; the remaining keys are always
        // set.
        if (null != context) {
            params.put("appversion", WsgSecInfo.appVersionName(context.getApplicationContext()));
            params.put("vcode", WsgSecInfo.appVersionCode(context.getApplicationContext()));
            params.put("model", WsgSecInfo.deviceModel(context.getApplicationContext()));
            params.put("android_id", WsgSecInfo.androidId(context.getApplicationContext()));
        }

        params.put("channel", SystemUtil.getChannelId());
        params.put("networkType", SystemUtil.getNetworkType());
        params.put("os", Build.VERSION.RELEASE);
        params.put("datatype", 1);
        // Milliseconds at build time, so each call stamps a new value.
        params.put("time", System.currentTimeMillis());
        params.put("lang", LocaleCodeHolder.getInstance().getLocaleCode());

        return params;
    }

    /**
     * Checks run in order and stop at the first failure, so the exception names one field only.
     */
    public static void checkAddressParam(AddressParam userParam) throws AddressException {
        if (userParam == null) {
            throw new AddressException("AddressParam is null");
        }

        if (TextUtils.isEmpty(userParam.sdkMapType)) {
            throw new AddressException("AddressParam.sdkMapType is null");
        }

        if (TextUtils.isEmpty(userParam.mapType)) {
            throw new AddressException("AddressParam.mapType is null");
        }

        if (userParam.currentAddress == null) {
            throw new AddressException("AddressParam.currentAddress is null");
        }

        // A coordinate exactly equal to Double.MIN_VALUE, the smallest positive double, is
        // rejected; 0.0 and negative values pass.
        if (userParam.currentAddress.getLatitude() == Double.MIN_VALUE
                || userParam.currentAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.currentAddress Latitude or Longitude illegal");
        }

        if (TextUtil.isEmpty(userParam.currentAddress.cityName)) {
            throw new AddressException("AddressParam.currentAddress.cityName is null");
        }

        if (userParam.targetAddress == null) {
            throw new AddressException("AddressParam.targetAddress is null");
        }

        if (userParam.targetAddress.getLatitude() == Double.MIN_VALUE
                || userParam.targetAddress.getLongitude() == Double.MIN_VALUE) {
            throw new AddressException("AddressParam.targetAddress Latitude or Longitude illegal");
        }

        if (TextUtil.isEmpty(userParam.targetAddress.cityName)) {
            throw new AddressException("AddressParam.targetAddress.cityName is null");
        }

        // Reached only when every check passed.
        ParamUtil.logParams(userParam, null);
    }

}
