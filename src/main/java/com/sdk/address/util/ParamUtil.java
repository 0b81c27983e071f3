/*
 * Checks that address params are present and adds the shared request fields to a parameter map.
 */
package com.sdk.address.util;

import android.content.Context;

import com.didi.sdk.map.language.LocaleCodeHolder;
import com.didi.sdk.util.SystemUtil;
import com.didichuxing.security.safecollector.WsgSecInfo;
import com.sdk.address.address.AddressException;
import com.sdk.poibase.AddressParam;

import java.util.HashMap;

public class ParamUtil {

    /**
     * Read once when the class loads and reused for every request.
     */
    private static String channelId = SystemUtil.getChannelId();
    /**
     * Both validators reject only a null param, with an AddressException, and check no fields.
     */
    public static void validateParam(AddressParam param) throws AddressException {
        if (param == null) {
            throw new AddressException("AddressParam is null");
        }
    }

    public static void validateRequestParam(AddressParam poiParam) throws AddressException {
        if (poiParam == null) {
            throw new AddressException("AddressParam is null");
        }
    }

    /**
     * Adds app version, model, channel, data type, time and language to the given params.
     */
    public static HashMap<String, Object> appendCommonParams(Context context, HashMap<String, Object> params) {
        // Fills the given map in place and returns the same map. Without a context, appversion and
        // model are left out. Channel, datatype 1, time in epoch milliseconds and the current
        // locale code are put in every case, overwriting any keys of the same name.
        if(context != null){
            params.put("appversion", WsgSecInfo.getAppVersion(context.getApplicationContext()));
            params.put("model", WsgSecInfo.getModel(context.getApplicationContext()));
        }
        params.put("channel", channelId);
        params.put("datatype", 1);
        params.put("time", System.currentTimeMillis());
        String lang = LocaleCodeHolder.getInstance().getLocaleCode();
        params.put("lang", lang);
        return params;
    }
}
