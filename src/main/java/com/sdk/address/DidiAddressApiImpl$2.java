/*
 * Adapts a city-list request result to the caller's ResultCallback, shaping the cities for the
 * stored context, city type and header/footer flags. A usable response is delivered and then saved
 * through cityModel; a null or empty one is answered from cachedCities instead.
 */
package com.sdk.address;

import android.content.Context;

import com.sdk.address.city.model.CityModel;
import com.sdk.address.fastframe.CollectionUtil;
import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;

import java.io.IOException;

class DidiAddressApiImpl$2 extends ResultCallback {
    ResultCallback callback;
    Context context;
    int cityType;
    boolean includeHeader;
    boolean includeFooter;
    CityModel cityModel;
    RpcCities cachedCities;

    @Override
    public final void onResult(Object result) {
        this.onCitiesLoaded((RpcCities) result);
    }

    private void onCitiesLoaded(RpcCities response) {
        // Usable means non-null with at least one group; anything else takes the cached list.
        if (response != null && !CollectionUtil.isEmpty(response.groups)) {
            if (this.callback != null) {
                this.callback.onSuccess(response.getCities(this.context, this.cityType, this.includeHeader, this.includeFooter));
            }

            // The save runs after delivery and even when no callback is set, so the local copy is
            // refreshed either way.
            this.cityModel.saveCityList(response);
        } else if (this.callback != null) {
            this.callback.onSuccess(this.cachedCities.getCities(this.context, this.cityType, this.includeHeader, this.includeFooter));
        }

    }

    @Override
    public final void onRequestFailed(IOException exception) {
        if (this.callback != null) {
            this.callback.onFailure(exception);
        }

    }
}
