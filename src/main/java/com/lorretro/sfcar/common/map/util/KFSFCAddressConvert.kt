package com.lorretro.sfcar.common.map.util

// Stands in for the missing plain-function forms of the address converters that callers import
// from com.lorretro.sfcar.common.map.util (the extension forms are in KFSFCAddressUtils.kt).

import com.didi.sdk.address.address.entity.Address
import com.sdk.poibase.model.RpcPoi

/** Address to RpcPoi; null for null. */
fun convertToRpcPoi(address: Address?): RpcPoi? = address.convertToRpcPoi()

/** Same as convertToRpcPoi(address). */
fun toRpcPoi(address: Address?): RpcPoi? = address.convertToRpcPoi()

/** RpcPoi to Address; null when the poi or its base info is null. */
fun convertToTheOneAddress(poi: RpcPoi?): Address? = poi.convertToTheOneAddress()
