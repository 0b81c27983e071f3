package com.didi.sdk.address.city.model;

import com.didi.sdk.address.city.net.entity.RpcCities;
import com.didi.sdk.fastframe.model.IModel;
import com.didi.sdk.fastframe.model.ResultCallback;

/** Source of the city list: the server, and a local cache of its last non-empty answer. */
public interface ICityModel extends IModel {

    /** Asks the server for the cities; version is the cached list's version, or 0. */
    void getCityList(int version, ResultCallback<RpcCities> callback);

    void setCitiesCache(RpcCities cities);

    /** The cached list, or null when there is none. */
    RpcCities getCitiesCache();
}
