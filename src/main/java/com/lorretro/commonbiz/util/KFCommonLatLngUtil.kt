/*
 * Extracts a LatLng from an Address or an RpcPoi, giving null when the source or a coordinate is
 * missing, and tests two points for near-equality; KFCommonMapUtils combines these to check a
 * stored POI against an address.
 */
package com.lorretro.commonbiz.util

import com.didi.common.map.model.LatLng
import com.didi.sdk.address.address.entity.Address
import com.sdk.poibase.model.RpcPoi

import kotlin.jvm.JvmStatic
import kotlin.math.abs

object KFCommonLatLngUtil {

    @JvmStatic
    fun isSameLatLng(latLng1: LatLng?, latLng2: LatLng?): Boolean {
        // A null point never matches, not even another null.
        if (latLng1 == null || latLng2 == null) {
            return false
        }
        // The tolerance applies to each axis separately, so 30.000001 and 30.000005 match.
        return abs(latLng1.latitude - latLng2.latitude) <= 0.00001f && abs(latLng1.longitude - latLng2.longitude) <= 0.00001f
    }

    fun getLatLng(address: Address?): LatLng? {
        if (address == null || (address.latitude == Double.MIN_VALUE || address.longitude == Double.MIN_VALUE)) {
            return null
        }
        return LatLng(address.latitude, address.longitude)
    }

    fun getLatLng(rpcPoi: RpcPoi?): LatLng? {
        if (rpcPoi == null || rpcPoi.base_info == null ||
            (rpcPoi.base_info.lat == Double.MIN_VALUE || rpcPoi.base_info.lng == Double.MIN_VALUE)) {
            return null
        }
        return LatLng(rpcPoi.base_info.lat, rpcPoi.base_info.lng)
    }
}
