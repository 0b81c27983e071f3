/*
 * Contract for reading and writing a cached RpcCities and for fetching a fresh list for a given
 * version through a callback.
 */
package com.zenvinia.sdk.citylist.model

import com.didichuxing.foundation.rpc.RpcService

interface ISelectCityModel {

    fun getCitiesCache(): RpcCities?

    fun getCityList(version: Int, callback: RpcService.Callback<RpcCities>)

    fun setCitiesCache(cities: RpcCities)

}
