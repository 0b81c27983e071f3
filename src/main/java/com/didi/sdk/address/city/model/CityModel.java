/*
 * Fetches the city list from the server and keeps the last response as JSON in app-private
 * SharedPreferences. getCityList sends the version of the cached list so the server can compare it
 * with its own. setCitiesCache and getCitiesCache share one preferences file, named after the
 * runtime class, and one key tied to the app version, so a new app version starts with an empty
 * cache.
 */
package com.didi.sdk.address.city.model;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.Keep;

import com.didi.sdk.address.city.net.RpcCityService;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.address.util.NetCenter;
import com.didi.sdk.address.util.ParamUtil;
import com.didi.sdk.apm.SystemUtils;
import com.didi.sdk.fastframe.model.BaseModel;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.util.SystemUtil;
import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 城市数据源实现
 *
 */
@Keep
public class CityModel extends BaseModel implements ICityModel {

    /**
     * Built from the app version name and version code, so a list cached by another build is never
     * read back.
     */
    private final String CITIES_CACHE_KEY;

    public CityModel(Context context) {
        super(context);
        CITIES_CACHE_KEY = "cityListKey_of_" + SystemUtil.getVersionName(context) + "_" + SystemUtil.getVersionCode();
    }

    @Override
    public void getCityList(int version, ResultCallback<RpcCities> callback) {
        HashMap<String, Object> params = new HashMap<>();
        // "getcity_version" carries the caller's cached version (CityPresenter passes 0 when
        // nothing is cached), while "if_version" is always 1.
        params.put("if_version", 1);
        params.put("getcity_version", version);
        // The request goes to the common host at /geo/cities, with the shared common parameters
        // merged in by ParamUtil.
        getService(RpcCityService.class, NetCenter.getCommonHost()).getCityList(
                ParamUtil.buildCommonParams(getContext(), params), callback);
    }

    @Override
    public void setCitiesCache(RpcCities cities) {
        try {
            Context ctx = getContext();
            SharedPreferences sp = SystemUtils.getSharedPreferences(ctx, getClass().getName(), Context.MODE_PRIVATE);
            // apply() writes in the background, and any exception is swallowed so a failed cache
            // write never reaches the caller.
            sp.edit().putString(CITIES_CACHE_KEY, new Gson().toJson(cities)).apply();
        } catch (Exception error) {
            // ignored.
        }
    }

    @Override
    public RpcCities getCitiesCache() {
        try {
            Context ctx = getContext();
            SharedPreferences sp = SystemUtils.getSharedPreferences(ctx, getClass().getName(), Context.MODE_PRIVATE);
            // A missing key yields a null string, for which Gson returns null, and any read or
            // parse error also returns null, so callers see only "no cache".
            return new Gson().fromJson(sp.getString(CITIES_CACHE_KEY, null), RpcCities.class);
        } catch (Exception error) {
            return null;
        }
    }
}
