/*
 * Converts between the map SDK's DepartureAddress, the app's Address and the POI service's RpcPoi,
 * and resolves the trip's start and end RpcPoi from ExpressShareStore. The store holds both an
 * RpcPoi and an Address for each end. The getters prefer the stored RpcPoi but rebuild it from the
 * Address through convertToRpcPoi when the two no longer share coordinates, so callers see the
 * Address's location after it changes. Each conversion copies only the fields it names.
 */
package com.lorretro.commonbiz.util

import com.didi.map.flow.utils.MapUtil
import com.didi.sdk.address.address.entity.Address
import com.didi.sdk.map.mappoiselect.model.DepartureAddress
import com.didi.sdk.util.collection.CollectionUtil
import com.zenvinia.sdk.component.express.ExpressShareStore
import com.sdk.poibase.model.RpcPoi
import com.sdk.poibase.model.RpcPoiBaseInfo
import com.sdk.poibase.model.RpcPoiExtendInfo

import kotlin.jvm.JvmStatic

object KFCommonMapUtils {

    @JvmStatic
    fun convertToAddress(departureAddress: DepartureAddress): Address? {
        val address = Address()
        // Without base_info there is nothing to convert, so null is returned instead of an empty
        // Address.
        val baseInfo = departureAddress.address?.base_info ?: return null
        address.uid = baseInfo.poi_id
        address.displayName = baseInfo.displayname
        address.address = baseInfo.address
        address.fullName = baseInfo.addressAll
        address.latitude = baseInfo.lat
        address.longitude = baseInfo.lng
        address.srcTag = baseInfo.srctag
        address.isRecommendTag = if (departureAddress.isRecommendPoi) 1 else 0
        address.cotype = MapUtil.parseCoordType(baseInfo.coordinate_type)
        address.weight = baseInfo.weight
        address.cityId = baseInfo.city_id
        address.cityName = baseInfo.city_name
        address.category = baseInfo.category
        address.categoryCode = baseInfo.categoryCode
        address.eswId = baseInfo.esw_id
        address.language = departureAddress.language
        address.airportStr = departureAddress.address.specialPoiList
        address.searchId = departureAddress.address.searchId
        val extendInfo = departureAddress.address.extend_info
        address.rawtag = extendInfo?.rawtag
        val geofence = departureAddress.address.geofence
        // The geofence is copied into a fresh IntArray only when it is non-empty; otherwise the
        // Address keeps its own default.
        if (geofence != null && !CollectionUtil.isEmpty(geofence)) {
            val copyGeofence = IntArray(geofence.size)
            geofence.indices.forEach {
                copyGeofence[it] = geofence[it]
            }
            address.geofence = copyGeofence
        }
        return address
    }

    @JvmStatic
    fun convertToRpcPoi(address: Address?): RpcPoi? {
        if (address == null) {
            return null
        }
        val rpcPoi = RpcPoi()
        rpcPoi.searchId = address.searchId
        val baseInfo = RpcPoiBaseInfo()
        rpcPoi.base_info = baseInfo
        baseInfo.city_id = address.cityId
        baseInfo.city_name = address.cityName
        baseInfo.lat = address.latitude
        baseInfo.lng = address.longitude
        baseInfo.address = address.address
        baseInfo.displayname = address.displayName
        baseInfo.fullname = address.fullName
        baseInfo.srctag = address.srcTag
        baseInfo.poi_id = address.uid
        baseInfo.weight = address.weight
        baseInfo.searchId = address.searchId
        // The coordinate type is always this fixed value, whatever the Address's cotype.
        baseInfo.coordinate_type = "gcj02"
        baseInfo.esw_id = address.eswId
        val extendInfo = RpcPoiExtendInfo()
        rpcPoi.extend_info = extendInfo
        extendInfo.business_district = address.business_district
        extendInfo.count = address.count
        return rpcPoi
    }

    @JvmStatic
    fun getEndRpcPoi(): RpcPoi? {
        val endRpcPoi = ExpressShareStore.getInstance().endRpcPoi
        // With no stored Address, the stored RpcPoi is returned as it is, which may be null.
        val toAddress = ExpressShareStore.getInstance().toAddress ?: return endRpcPoi
        // A missing stored RpcPoi or missing coordinates make isSameLatLng false, so the Address
        // is converted. For example, a stored 30.000001 and an Address at 30.000005 stay within
        // tolerance, and the stored RpcPoi is kept.
        return if (!KFCommonLatLngUtil.isSameLatLng(KFCommonLatLngUtil.getLatLng(endRpcPoi),
                KFCommonLatLngUtil.getLatLng(toAddress)
            )
        ) convertToRpcPoi(toAddress) else endRpcPoi
    }

    @JvmStatic
    fun getStartRpcPoi(): RpcPoi? {
        var startRpcPoi = ExpressShareStore.getInstance().startRpcPoi
        val fromAddress = ExpressShareStore.getInstance().fromAddress ?: return startRpcPoi
        // Same rule as getEndRpcPoi, applied to the start point.
        if (!KFCommonLatLngUtil.isSameLatLng(KFCommonLatLngUtil.getLatLng(startRpcPoi),
                KFCommonLatLngUtil.getLatLng(fromAddress)
            )
        ) {
            startRpcPoi = convertToRpcPoi(fromAddress)
        }
        return startRpcPoi
    }
}
