/*
 * Receives the list's user intents: picking a POI together with an isRec flag, adding a common
 * address or the current location, and taps on the AI search, tip and map-select entrances.
 */
package com.sdk.address.address.bottom

import com.sdk.poibase.PoiSelectParam
import com.sdk.poibase.model.RpcPoi

interface OnAddressSelectedListener {
    /**
     * 选中adapter列表意图
     * @param address
     */
    fun onAddressSelected(address: RpcPoi?, isRec: Boolean)

    /**
     * 添加常用地址
     */
    fun onAddCommonAddress()

    /**
     * 选中adapter GPS意图
     * @param address
     */
    fun onAddMyLocation(address: RpcPoi?)

    /**
     * ai地址点击回调
     */
    fun onAiSearchClick(poiSelectParam: PoiSelectParam<*, *>?)

    fun onTipViewClick(poiSelectParam: PoiSelectParam<*, *>?)

    /**
     * entranceType is a plain String, so this type does not limit which values arrive.
     */
    fun onMapSelectEntranceClick(entranceType: String)
}
