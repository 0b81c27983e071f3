package com.zenvinia.travel.psnger.common.net.base;

import android.content.Context;

import com.zenvinia.travel.psnger.ClientData;
import com.zenvinia.travel.psnger.TravelSDK;
import com.zenvinia.travel.psnger.drouter.client.DRouterDataManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Stands in for the missing com.zenvinia.travel.psnger.common.net.base.BaseRequest: base of the
 * travel request classes. It builds the common request parameters from the host's ClientData
 * (given to TravelSDK.init) and the base parameters handed to DRouterDataManager.
 */
public class BaseRequest {

    /** Gives the configured city id. */
    public interface CityIdProvider {
        int getCityId();
    }

    /** Reads the configured city from the host's client data (0 before init). */
    public static final CityIdProvider cityIdProvider = BaseRequest::getCityId;

    /** The configured city id. */
    public static int getCityId() {
        ClientData data = TravelSDK.getClientData();
        return data == null ? 0 : data.getCityId();
    }

    /** The city the user is located in. */
    public static int getLocationCityId() {
        ClientData data = TravelSDK.getClientData();
        return data == null ? 0 : data.getLocationCityId();
    }

    /** Puts the located city under "city_id". */
    public static void addLocationCityId(Map<String, Object> params) {
        if (params != null) {
            params.put("city_id", getLocationCityId());
        }
    }

    public static HashMap<String, Object> createBaseParams() {
        return getCommonParams(TravelSDK.getContext());
    }

    public static HashMap<String, Object> createBaseParams(Context context) {
        return getCommonParams(context);
    }

    /** The common parameters every request carries. */
    public static HashMap<String, Object> getCommonParams(Context context) {
        HashMap<String, Object> params = new HashMap<>(DRouterDataManager.getInstance().getBaseParams());
        ClientData data = TravelSDK.getClientData();
        if (data != null) {
            params.put("token", data.getToken());
            params.put("platform_type", data.getPlatformId());
            params.put("product_line", data.getProductLine());
            params.put("lang", data.getLocale());
            params.put("country_iso_code", data.getCountryIsoCode());
            params.put("city_id", data.getCityId());
            params.put("location_cityid", data.getLocationCityId());
            params.put("map_type", data.getCoordinateType());
        }
        return params;
    }

    /** Common parameters plus the caller's; the caller's win. */
    public static HashMap<String, Object> getAllParamsForBronzeDoor(Map<String, ?> params) {
        HashMap<String, Object> all = createBaseParamsForBronzeDoor(TravelSDK.getContext());
        if (params != null) {
            all.putAll(params);
        }
        return all;
    }

    /** Common parameters for the home-page (bronze door) requests, with the located city. */
    public static HashMap<String, Object> createBaseParamsForBronzeDoor(Context context) {
        HashMap<String, Object> params = getCommonParams(context);
        params.put("city_id", getLocationCityId());
        return params;
    }

    /** Common parameters plus the caller's (which win); a null map gives the common ones. */
    protected HashMap<String, Object> createParams(Context context, Map<String, ?> param) {
        HashMap<String, Object> params = getCommonParams(context);
        if (param != null) {
            params.putAll(param);
        }
        return params;
    }

    protected HashMap<String, Object> buildParams(Context context, Map<String, ?> param) {
        return createParams(context, param);
    }

    /** Static access under the name Kotlin callers import (BaseRequest.Companion.x). */
    public static final class Companion {
        private Companion() {
        }

        public static HashMap<String, Object> createBaseParams(Context context) {
            return BaseRequest.createBaseParams(context);
        }

        public static HashMap<String, Object> createBaseParamsForBronzeDoor(Context context) {
            return BaseRequest.createBaseParamsForBronzeDoor(context);
        }
    }
}
