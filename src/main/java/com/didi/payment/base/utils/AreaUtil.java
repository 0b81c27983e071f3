package com.didi.payment.base.utils;

import android.content.Context;

/**
 * Tells whether the trip city lies overseas: a known city id (trip_city_id) that is neither
 * mainland (1–356, 358–1000, 10001–11000), Hong Kong (357) nor Taiwan (886xxxxxx). An unknown
 * city (0) does not count as overseas.
 */
public class AreaUtil {

    public static boolean isOverseas(Context context) {
        int cityId = PayBaseParamUtil.getIntParam(context, "trip_city_id");
        if (cityId <= 0) {
            return false;
        }
        boolean mainland = cityId < 357 || (cityId > 357 && cityId <= 1000) || (cityId >= 10001 && cityId <= 11000);
        boolean hongKong = cityId == 357;
        boolean taiwan = cityId / 1000000 == 886;
        return !mainland && !hongKong && !taiwan;
    }
}
