/*
 * Callback for the city list that turns a city response into the list the caller asked for, shaped
 * by type, includeHot and includeAll. An empty or missing response falls back to the cached
 * cities, and a non-empty one is delivered and then written into the city model's cache.
 */
package com.didi.sdk.address;

import android.content.Context;

import com.didi.sdk.address.city.model.CityModel;
import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.fastframe.model.ResultCallback;
import com.didi.sdk.fastframe.util.CollectionUtil;

import java.io.IOException;

class DidiAddressApiImpl$5 extends ResultCallback {
    ResultCallback callback;
    Context context;
    boolean includeHot;
    boolean includeAll;

    CityModel cityModel;
    RpcCities cachedCities;
    int type;

    @Override
    public void success(Object obj) {
        handleResult((RpcCities) obj);
    }

    private void handleResult(RpcCities res) {
        // A null response and a response with no groups take the same path: the cached copy
        // answers the caller.
        if (res == null || CollectionUtil.isEmpty(res.groups)) {
            if (null != callback) {
                callback.onSuccess(cachedCities.getCities(context, type, includeHot, includeAll));
            }
        } else {
            if (null != callback) {
                callback.onSuccess(res.getCities(context, type, includeHot, includeAll));
            }
            // The cache is written after the callback runs, and only for a non-empty response.
            cityModel.setCitiesCache(res);
        }
    }

    @Override
    public void failure(IOException e) {
        if (null != callback) {
            callback.onFailure(e);
        }
    }
}
