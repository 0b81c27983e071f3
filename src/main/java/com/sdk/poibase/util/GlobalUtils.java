/*
 * Decides whether an API call goes to the domestic or the transnational backend, using a per-API
 * remote switch and the last known location. isLocInGlobal treats a reverse-geocode result whose
 * first entry uses the wgs84 coordinate type as abroad, and isLocInHK compares that entry's city
 * id. Both return false when the context is null, the location switch is off or no usable result
 * exists. That false result steers getApiType to DOMESTIC.
 */
package com.sdk.poibase.util;

import android.content.Context;

import com.didi.sdk.util.collection.CollectionUtil;
import com.didichuxing.bigdata.dp.locsdk.DIDILocationManager;
import com.sdk.poibase.PoiBaseLibApolloUtil;
import com.sdk.poibase.PoiBaseLog;
import com.sdk.poibase.model.reversegeo.ReverseGeoResult;

public class GlobalUtils {

    public static ApiType getApiType(Context context,Boolean isSupportGlobal,Boolean isTransnationalApi,ApiName apiName) {
           // Checks run in order: a non-transnational API, a disabled switch or a domestic
           // location each give DOMESTIC; abroad, isSupportGlobal picks TRANSNATIONAL over
           // TRANSNATIONAL_AND_DOMESTIC. Both Boolean arguments are unboxed and must be non-null.
           if (!isTransnationalApi) {
            return ApiType.DOMESTIC;
        }
        if (!PoiBaseLibApolloUtil.isUseGlobalApi(apiName.getApiApolloName())) {
            return ApiType.DOMESTIC;
        }
        if (isLocInGlobal(context)) {
            if (isSupportGlobal){
                PoiBaseLog.i("GlobalUtils", "getApiType apiname:" + apiName + "_type:TRANSNATIONAL");
                return ApiType.TRANSNATIONAL;
            } else {
                PoiBaseLog.i("GlobalUtils", "getApiType apiname:" + apiName + "_type:TRANSNATIONAL_AND_DOMESTIC");
                return ApiType.TRANSNATIONAL_AND_DOMESTIC;
            }
        } else {
            PoiBaseLog.i("GlobalUtils", "getApiType apiname:" + apiName + "_type:DOMESTIC");
            return ApiType.DOMESTIC;
        }
    }


    public static boolean isLocInGlobal(Context context) {
        if (context == null) {
            PoiBaseLog.i("GlobalUtils", "isLocInGlobal:context == null");
            return false;
        }
        // 无定位权限不做处理
        if (DIDILocationManager.getInstance(context).isLocationSwitchOff()) {
            PoiBaseLog.i("GlobalUtils", "isLocInGlobal:无定位权限");
            return false;
        }
        ReverseGeoResult rgResult = DIDILocationManager.getInstance(context).getLastKnownAddress();
        // Only the first reverse-geocode entry is consulted.
        if (rgResult == null || CollectionUtil.isEmpty(rgResult.rego_result) || rgResult.rego_result.get(0).base_info == null) {
            PoiBaseLog.i("GlobalUtils", "isLocInGlobal:无定位结果");
            return false;
        }
        // Any other coordinate type, including null, counts as domestic.
        boolean isInGlobal = "wgs84".equals(rgResult.rego_result.get(0).base_info.coordinate_type);
        PoiBaseLog.i("GlobalUtils", "isLocInGlobal:" + (isInGlobal ? "国外" : "国内"));
        return isInGlobal;
    }

    public static boolean isLocInHK(Context context) {
        if (context == null) {
            PoiBaseLog.i("isLocInHK", "context == null");
            return false;
        }
        // 无定位权限不做处理
        if (DIDILocationManager.getInstance(context).isLocationSwitchOff()) {
            PoiBaseLog.i("isLocInHK", "无定位权限");
            return false;
        }
        ReverseGeoResult rgResult = DIDILocationManager.getInstance(context).getLastKnownAddress();
        if (rgResult == null || CollectionUtil.isEmpty(rgResult.rego_result) || rgResult.rego_result.get(0).base_info == null) {
            PoiBaseLog.i("isLocInHK", "无定位结果");
            return false;
        }

        // True only when the first entry's city id equals the fixed value 357.
        boolean isInHK = rgResult.rego_result.get(0).base_info.city_id == 357;
        if (!isInHK) {
            PoiBaseLog.i("isLocInHK", "不是香港");
        }
        return isInHK;
    }
}
