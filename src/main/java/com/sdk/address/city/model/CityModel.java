/*
 * Fetches the city list over RPC and caches the last list as JSON in private SharedPreferences, so
 * a presenter can show cached cities at once and refresh afterwards. The version of the cached
 * list goes into each request.
 */
package com.sdk.address.city.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;
import com.sdk.address.util.NetCenter;
import com.sdk.address.util.ParamUtil;
import com.sdk.poibase.BaseModel;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;
import com.sdk.poibase.model.city.RpcCityService;

import java.util.HashMap;

public class CityModel extends BaseModel implements ICityModel {

    /**
     * The key includes the app's version name and code, so a list saved by another build is never
     * read back and the first run of a new build starts with no cache.
     */
    private final String cacheKey = "cityListKey_of_" + SystemUtil.getVersionName() + "_" + SystemUtil.getVersionCode();

    public CityModel(Context context) {
        super(context);
    }

    @Override
    public final void requestCityList(int cityVersion, int accessKeyId, ResultCallback<RpcCities> callback) {
        final String url = NetCenter.getBaseUrl();
        HashMap<String, Object> params = new HashMap<>();
        params.put("if_version", 1);
        params.put("getcity_version", cityVersion);
        if (accessKeyId > 0) {
            params.put("access_key_id", accessKeyId);
        }
        createService(RpcCityService.class, url).getCityList(ParamUtil.appendCommonParams(getContext(), params), callback);
    }

    @Override
    public final void saveCityList(RpcCities cities) {
        // Any failure while serialising or writing is swallowed, and the previous cached value
        // stays in place.
        try {
            SharedPreferences shared = SystemUtils.a(getContext(), this.getClass().getName(), Context.MODE_PRIVATE);
            shared.edit().putString(cacheKey, new Gson().toJson(cities)).apply();
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public final RpcCities getCachedCityList() {
        try {
            SharedPreferences shared = SystemUtils.a(getContext(), this.getClass().getName(), Context.MODE_PRIVATE);
            // Gson returns null for a null string, so an empty cache yields null. Any read or
            // parse exception also yields null.
            String data = shared.getString(cacheKey, null);
            return new Gson().fromJson(data, RpcCities.class);
        } catch (Exception e) {
            return null;
        }
    }

}
