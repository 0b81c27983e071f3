/*
 * Holds one order's details, with each field mapped to a snake_case JSON key through Gson's
 * SerializedName. It also turns the start and end points into Address objects. toFromAddress and
 * toToAddress take the same path: coordinates are copied only when present, the display name falls
 * back to the detailed address, the area string is parsed into an integer city id, and the POI id
 * becomes uid. isPointInfoValid tells whether both points carry a name, an address and a POI id.
 */
package com.lorretro.djcar.common.travel.model

import android.text.TextUtils
import com.didi.sdk.address.address.entity.Address
import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.utils.KFPubSafeOperateUtil

class KFDJOrderInfoData {
    @SerializedName("order_id")
    var oid: String? = null

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("sub_status")
    var subStatus: Int? = null

    @SerializedName("business_id")
    var businessId: Int? = null

    @SerializedName("create_time")
    var createTime: Long? = null

    @SerializedName("is_prepaid")
    var isPrepaid: Int? = null

    @SerializedName("is_silent")
    var isSilent: Int? = null
        /**
         * The setter is private, so outside code can only read this value; Gson still fills it
         * because it writes the backing field directly by reflection.
         */
        private set

    @SerializedName("city_name")
    var cityName: String? = null

    @SerializedName("finish_time")
    var finishTime: Long? = null

    /**
     * The area arrives as a string and is parsed into Address.cityId only when the conversion
     * methods run.
     */
    @SerializedName("from_area")
    var fromCityId: String? = null

    // 出发地名称
    @SerializedName("from_name")
    var fromName: String? = null

    // 出发地详细地址
    @SerializedName("from_address")
    var fromAddress: String? = null

    @SerializedName("from_poi_id")
    var fromPoiId: String? = null

    @SerializedName("from_lat")
    var fromLat: Double? = null

    @SerializedName("from_lng")
    var fromLng: Double? = null

    @SerializedName("to_area")
    var toCityId: String? = null

    // 目的地名称
    @SerializedName("to_name")
    var toName: String? = null

    // 目的地详细地址
    @SerializedName("to_address")
    var toAddress: String? = null

    // 目的地所在城市名
    @SerializedName("to_city_name")
    var toCityName: String? = null

    @SerializedName("to_poi_id")
    var toPoiId: String? = null

    @SerializedName("to_lat")
    var toLat: Double? = null

    @SerializedName("to_lng")
    var toLng: Double? = null

    // 起终点的名称、地址和 POI 均不为空时有效
    fun isPointInfoValid() = !TextUtils.isEmpty(fromName)
                                    && !TextUtils.isEmpty(toName)
                                    && !TextUtils.isEmpty(fromAddress)
                                    && !TextUtils.isEmpty(toAddress)
                                    && !TextUtils.isEmpty(fromPoiId)
                                    && !TextUtils.isEmpty(toPoiId)

    fun toFromAddress() : Address {
        val address = Address()
        // Latitude and longitude are assigned only when present, so a null coordinate leaves
        // whatever value Address() starts with.
        fromLat?.let {
            address.latitude = it
        }

        fromLng?.let {
            address.longitude = it
        }

        if (!TextUtils.isEmpty(fromName)) {
            // 如果起点名称存在，则显示
            address.displayName = fromName
        } else {
            // With no start name, the detailed address is shown instead; if that is also null or
            // empty, the display name gets that value unchanged.
            address.displayName = fromAddress
        }

        // Both address and name take the detailed address, so fromName reaches only displayName.
        address.address = fromAddress
        address.name = fromAddress
        fromCityId?.let {
            // A null area leaves cityId at its initial value; a non-null one goes through
            // parseIntSafely with 0 as the second argument.
            address.cityId = KFPubSafeOperateUtil.parseIntSafely(it, 0)
        }
        // The start point uses the order-level cityName, while the end point uses toCityName.
        address.cityName = cityName
        address.uid = fromPoiId

        return address
    }

    fun toToAddress() : Address {
        val address = Address()
        toLat?.let {
            address.latitude = it
        }

        toLng?.let {
            address.longitude = it
        }

        if (!TextUtils.isEmpty(toName)) {
            // 如果终点名称存在，则显示
            address.displayName = toName
        } else {
            // 如果终点名称不存在，则将终点详细地址显示
            address.displayName = toAddress
        }

        address.address = toAddress
        address.name = toAddress
        toCityId?.let {
            address.cityId = KFPubSafeOperateUtil.parseIntSafely(it, 0)
        }
        // The end point's city name comes from to_city_name, not from the order-level city_name
        // used for the start.
        address.cityName = toCityName
        address.uid = toPoiId

        return address
    }
}
