/*
 * Callback fired when a city is chosen, passing the RpcCity and its position.
 */
package com.sdk.address.address.confirm.search.widget

import com.sdk.poibase.model.city.RpcCity

interface ICityCheckedListener {
    fun onCityCheck(city: RpcCity, pos: Int)
}
