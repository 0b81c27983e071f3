/*
 * Contract for requesting the city list remotely and for saving and reading one local cached copy.
 */
package com.sdk.address.city.model;

import com.sdk.poibase.ResultCallback;
import com.sdk.poibase.model.city.RpcCities;

public interface ICityModel {
    void requestCityList(int cityVersion, int accessKeyId, ResultCallback<RpcCities> callback);

    void saveCityList(RpcCities cities);

    RpcCities getCachedCityList();
}
