package com.sdk.poibase.model.station;

import android.content.Context;

import com.sdk.poibase.CommonParam;

import java.util.Map;

/** Parameters of the airport list request (the common ones: product, user, language, place). */
public class AirportParam extends CommonParam {
    public Map<String, Object> getParamMap(Context context) {
        return getCommonParam(context);
    }
}
