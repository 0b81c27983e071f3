/*
 * Converts between the SDK Address entity and the POI-service RpcPoi in both directions. Both
 * directions accept a null receiver and return null for it. Only a subset of fields is carried,
 * and the coordinate type is handled differently in each direction: it is written as a fixed
 * string going to RpcPoi and parsed back into cotype coming from it.
 */
package com.lorretro.djcar.business.common.map.util

import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.address.address.entity.Address
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo

/**
 * The result always has non-null base_info and extend_info; searchId is copied onto both the poi
 * itself and its base_info.
 */
fun Address?.convertToRpcPoi(): RpcPoi? {
    if (this != null) {
        val rpcPoi = RpcPoi()
        rpcPoi.searchId = searchId
        val base_info = RpcPoiBaseInfo()
        val mRpcPoiExtendInfo = RpcPoiExtendInfo()
        rpcPoi.base_info = base_info
        rpcPoi.extend_info = mRpcPoiExtendInfo
        base_info.lat = latitude
        base_info.lng = longitude
        base_info.address = address
        base_info.displayname = displayName
        base_info.fullname = fullName
        base_info.srctag = srcTag
        base_info.poi_id = uid
        base_info.weight = weight
        base_info.city_id = cityId
        base_info.city_name = cityName
        // The coordinate type is always written as "gcj02"; the address's own cotype is not
        // consulted.
        base_info.coordinate_type = "gcj02"
        base_info.searchId = searchId
        mRpcPoiExtendInfo.business_district = business_district
        mRpcPoiExtendInfo.count = count
        base_info.esw_id = eswId
        return rpcPoi
    }
    return null
}

fun RpcPoi?.convertToTheOneAddress(): Address? {
    // A poi without base_info counts as missing and yields null instead of a half-filled address.
    if (this == null || base_info == null) {
        return null
    }
    return Address().also {
        it.cityId = base_info.city_id
        it.cityName = base_info.city_name
        it.latitude = base_info.lat
        it.longitude = base_info.lng
        it.address = base_info.address
        it.displayName = base_info.displayname
        it.srcTag = base_info.srctag
        it.uid = base_info.poi_id
        it.weight = base_info.weight
        it.searchId = searchId
        it.fullName = base_info.fullname
        it.cotype = MapUtil.parseCoordType(base_info.coordinate_type)
        // The extended fields are copied only when extend_info exists; otherwise the new Address
        // keeps its defaults for them.
        if (extend_info != null) {
            it.business_district = extend_info.business_district
            it.count = extend_info.count
        }
    }
}
