/*
 * Copies a map-model address into the SDK address entity, one field at a time, and returns a new
 * object without changing the input. The field copies are split into two blocks around the sub-POI
 * step, and the order between them does not matter because they set separate fields. Sub-POIs are
 * converted by the same method, so nested addresses of any depth come out in the SDK type.
 */
package com.lorretro.djcar.business.common.map.util

import com.didi.sdk.address.address.entity.Address

/**
 *
 * 地图通用数据模型转换
 *
 */
object KFDJMapDataConverter {

    /**
     * 通用数据模型convert
     */
    fun convert(newAddress: com.didi.map.model.Address) : Address {
        val address = Address().apply {
            uid = newAddress.uid
            this.address = newAddress.address
            airportStr = newAddress.airportStr
            language = newAddress.language
            latitude = newAddress.latitude
            longitude = newAddress.longitude
            //高德字段
            latitudeGaoDe = newAddress.latitudeGaoDe
            longitudeGaoDe = newAddress.longitudeGaoDe
            name = newAddress.name
            displayName = newAddress.displayName
            displayNameGaoDe = newAddress.displayNameGaoDe
            addressGaoDe = newAddress.addressGaoDe
            oldAddress = newAddress.oldAddress
            fullName = newAddress.fullName
            realLatitude = newAddress.realLatitude
            reallongitude = newAddress.reallongitude
        }

        // A null or empty sub-POI list both become null, not an empty list, so code reading the
        // result must check for null rather than for size zero.
        if (newAddress.subPois.isNullOrEmpty()) {
            address.subPois = null
        } else {
            address.subPois = arrayListOf()
            newAddress.subPois.forEach {
                // Each child goes through a full conversion, including its own sub-POIs, so the
                // recursion goes as deep as the nesting does.
                address.subPois.add(convert(it))
            }
        }

        address.apply {
            cityId = newAddress.cityId
            cityName = newAddress.cityName
            distance = newAddress.distance
            weight = newAddress.weight
            isHistory = newAddress.isHistory
            isRecommendTag = newAddress.isRecommendTag
            isSuggestDeparture = newAddress.isSuggestDeparture
            type = newAddress.type
            tag = newAddress.tag
            cotype = newAddress.cotype
            srcTag = newAddress.srcTag
            count = newAddress.count
            country = newAddress.country
            geofence = newAddress.geofence
            curTimeMills = newAddress.curTimeMills
            searchId = newAddress.searchId
            expr = newAddress.expr
            business_district = newAddress.business_district
            accuracy = newAddress.accuracy
            picUrl = newAddress.picUrl
            eswId = newAddress.eswId
        }

        return address
    }

}
