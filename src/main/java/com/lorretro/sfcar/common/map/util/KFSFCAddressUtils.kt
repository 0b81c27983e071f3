/*
 * Extension functions that convert a place between the Address model and the RpcPoi model by
 * copying fields one by one. A null receiver yields null in both directions. The two mappings are
 * not mirror images, because some fields are written in only one direction.
 */
package com.lorretro.sfcar.common.map.util

import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.address.address.entity.Address
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo

fun Address?.convertToRpcPoi(): RpcPoi? {
    this?.let {
        val poi = RpcPoi()
        poi.searchId = it.searchId
        // base_info and extend_info are created fresh so that the assignments below have objects
        // to write into.
        poi.base_info = RpcPoiBaseInfo()
        poi.extend_info = RpcPoiExtendInfo()
        poi.base_info.lat = it.latitude
        poi.base_info.lng = it.longitude
        poi.base_info.address = it.address
        poi.base_info.displayname = it.displayName
        poi.base_info.fullname = it.fullName
        poi.base_info.srctag = it.srcTag
        poi.base_info.poi_id = it.uid
        poi.base_info.weight = it.weight
        poi.base_info.city_id = it.cityId
        poi.base_info.city_name = it.cityName
        // The coordinate type is always written as gcj02; the Address's own coordinate type is not
        // read.
        poi.base_info.coordinate_type = "gcj02"
        poi.base_info.searchId = it.searchId
        poi.extend_info.business_district = it.business_district
        poi.extend_info.count = it.count
        poi.base_info.esw_id = it.eswId
        return poi
    }
    return null
}
fun RpcPoi?.convertToTheOneAddress(): Address? {
    // Also returns null when the poi has no base_info, even if it has extend_info.
    val rpcPoi = this?.base_info ?: return null
    val address = Address()
    address.cityId = rpcPoi.city_id
    address.cityName = rpcPoi.city_name
    address.latitude = rpcPoi.lat
    address.longitude = rpcPoi.lng
    address.address = rpcPoi.address
    address.displayName = rpcPoi.displayname
    address.srcTag = rpcPoi.srctag
    address.uid = rpcPoi.poi_id
    address.weight = rpcPoi.weight
    address.searchId = this.searchId
    address.fullName = rpcPoi.fullname
    // The coordinate type string is turned back into the Address's type through MapUtil.
    address.cotype = MapUtil.parseCoordType(rpcPoi.coordinate_type)
    // Extend info is optional; without it, district and count keep the new Address's defaults.
    this.extend_info?.let {
        address.business_district = it.business_district
        address.count = it.count
    }
    return address
}
