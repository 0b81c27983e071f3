/*
 * Keeps the application context from init and reports the city id of the last known
 * reverse-geocoded address.
 */
package com.sdk.poibase.util;

import android.content.Context;

import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class CityUtil {
    public static Context appContext = null;

    public static void init(Context ctx) {
        if (ctx == null) {
            return;
        }

        appContext = ctx.getApplicationContext();
    }

    public static int getCityId() {
        if (appContext == null) {
            // Returns -1 when init has not received a non-null context, or when no last known
            // address exists.
            return -1;
        }

        ReverseGeoResult result
                = DIDILocationManager.getInstance(appContext).getLastKnownAddress();
        if (result == null) {
            return -1;
        }

        return result.city_id;
    }

}
