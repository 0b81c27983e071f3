/*
 * Holds an order's origin and destination, parsed by Gson from snake_case JSON keys, and turns
 * them into the two shapes other code consumes: map point models for drawing a route and Address
 * objects. Every field is nullable, so each converter falls back instead of failing, using 0.0 for
 * missing coordinates and an empty string for missing names. None of the converters reject
 * incomplete data, so callers can use isPointInfoValid to check the text fields first.
 */
package com.lorretro.sfcar.common.net.model

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.didi.common.map.model.LatLng
import com.didi.map.flow.scene.sfcar.param.SFCarPointModel
import com.didi.sdk.address.address.entity.Address
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.R
import com.lorretro.sfcar.common.mapbubble.view.KFSFCMapBubbleView
import com.lorretro.sfcar.common.util.KFSFCSafeOperateUtil

class KSFCOrderInfoData {

    /**
     * City name for the origin side; fromAddressObject reads it, while toAddressObject reads
     * toCityName instead.
     */
    @SerializedName("city_name")
    var cityName: String? = null

    @SerializedName("business_id")
    var //产品线
            businessId: Int? = null

    @SerializedName("combo_type")
    var //订单时间类型
            comboType: Int? = null

    @SerializedName("departure_range")
    var //出发时间
            departureRange: List<Long>? = null

    @SerializedName("from_address")
    var //出发地址
            fromAddress: String? = null

    @SerializedName("from_city_id")
    var //出发城市id
            fromCityId: String? = null

    @SerializedName("from_lat")
    var //出发地纬度
            fromLat: Double? = null

    @SerializedName("from_lng")
    var //出发地经度
            fromLng: Double? = null

    @SerializedName("from_name")
    var //出发地名称
            fromName: String? = null

    @SerializedName("from_poi_id")
    var //出发地poi id
            fromPoiId: String? = null

    @SerializedName("to_city_name")
    var toCityName: String? = null

    @SerializedName("passenger_count")
    var //出行人数
            passengerCount: Int? = null

    @SerializedName("to_address")
    var //目的地地址
            toAddress: String? = null

    @SerializedName("to_city_id")
    var //目的地城市id
            toCityId: String? = null

    @SerializedName("to_lat")
    var //目的地纬度
            toLat: Double? = null

    @SerializedName("to_lng")
    var //目的地经度
            toLng: Double? = null

    @SerializedName("to_name")
    var //目的地名称
            toName: String? = null

    @SerializedName("to_poi_id")
    var //目的地poi id
            toPoiId: String? = null

    /**
     * Unlike the other fields these default to 0L rather than null: Gson keeps the initializer
     * when the key is absent, but an explicit JSON null still yields null.
     */
    @SerializedName("driver_id")
    var driverId: Long? = 0L

    @SerializedName("create_time")
    var createTime: Long? = 0L
    /**
     * Builds exactly two markers, origin at index 0 and destination at index 1, each with a fresh
     * bubble view given the point's display name and with showDisplayName off. A null coordinate
     * becomes 0.0, so an order with no from_lat places the origin at latitude 0.0 rather than
     * failing; a null name gives an empty label.
     */
    fun getPointList(context: Context): MutableList<SFCarPointModel> {
        val list = mutableListOf<SFCarPointModel>()
        SFCarPointModel().let {
            it.curveColor = "#9500FF"
            it.displayName = fromName ?: ""
            it.latLng = LatLng(
                fromLat ?: 0.0,
                fromLng ?: 0.0
            )
            it.showDisplayName = false
            val mapBubbleView: View =
                KFSFCMapBubbleView(
                    context
                )
            val mapBubble = (mapBubbleView as KFSFCMapBubbleView)
            mapBubble.setAddressName(it.displayName)
            it.view = mapBubbleView;
            it.iconResourceId = R.drawable.kf_sfc_map_start_icon
            it.textColor = "#000D33"
            list.add(it)
        }
        SFCarPointModel().let {
            it.curveColor = "#000D33"
            it.displayName = toName ?: ""
            it.latLng = LatLng(
                toLat ?: 0.0,
                toLng ?: 0.0
            )
            it.showDisplayName = false
            val mapBubbleView: View =
                KFSFCMapBubbleView(
                    context
                )
            val mapBubble = (mapBubbleView as KFSFCMapBubbleView)
            mapBubble.setAddressName(it.displayName)
            it.view = mapBubbleView
            it.iconResourceId = R.drawable.kf_sfc_map_end_icon
            it.textColor = "#000D33"
            list.add(it)
        }
        return list
    }

    /**
     * Same two-point list as getPointList, origin first, with identical fallbacks, but
     * showDisplayName is true and showInfoWindow is false on both points.
     */
    fun getServicePointList(context: Context): MutableList<SFCarPointModel> {
        val list = mutableListOf<SFCarPointModel>()
        SFCarPointModel().let {
            it.curveColor = "#9500FF"
            it.displayName = fromName ?: ""
            it.latLng = LatLng(
                fromLat ?: 0.0,
                fromLng ?: 0.0
            )
            it.showDisplayName = true
            val mapBubbleView: View =
                KFSFCMapBubbleView(
                    context
                )
            val mapBubble = (mapBubbleView as KFSFCMapBubbleView)
            mapBubble.setAddressName(it.displayName)
            it.view = mapBubbleView;
            it.iconResourceId = R.drawable.kf_sfc_map_start_icon
            it.textColor = "#000D33"
            it.showInfoWindow = false
            list.add(it)
        }
        SFCarPointModel().let {
            it.curveColor = "#000D33"
            it.displayName = toName ?: ""
            it.latLng = LatLng(
                toLat ?: 0.0,
                toLng ?: 0.0
            )
            it.showDisplayName = true
            val mapBubbleView: View =
                KFSFCMapBubbleView(
                    context
                )
            val mapBubble = (mapBubbleView as KFSFCMapBubbleView)
            mapBubble.setAddressName(it.displayName)
            it.view = mapBubbleView
            it.iconResourceId = R.drawable.kf_sfc_map_end_icon
            it.textColor = "#000D33"
            it.showInfoWindow = false
            list.add(it)
        }
        return list
    }

    /**
     * 地址信息是否有效
     */
    fun isPointInfoValid(): Boolean {
        // TextUtils.isEmpty treats null and "" alike; for example, a null fromPoiId makes the
        // result false even when every other field is set. Coordinates are not checked, so a true
        // result can still produce 0.0 positions in the point lists.
        return (!TextUtils.isEmpty(fromCityId) && !TextUtils.isEmpty(toCityId)
                && !TextUtils.isEmpty(fromName) && !TextUtils.isEmpty(toName)
                && !TextUtils.isEmpty(fromAddress) && !TextUtils.isEmpty(toAddress)
                && !TextUtils.isEmpty(fromPoiId) && !TextUtils.isEmpty(toPoiId))
    }

    /**
     * Maps the origin fields onto a new Address. displayName prefers fromName and falls back to
     * fromAddress when fromName is null or empty, while address and name always take fromAddress.
     */
    fun fromAddressObject(): Address {
        val address = Address()
        // Latitude and longitude are assigned only when non-null; a missing one keeps whatever
        // value a new Address starts with.
        fromLat?.let {
            address.latitude = fromLat!!
        }
        fromLng?.let {
            address.longitude = fromLng!!
        }
        if (!TextUtils.isEmpty(fromName)) {
            address.displayName = fromName
        } else {
            address.displayName = fromAddress
        }
        address.address = fromAddress
        address.name = fromAddress
        fromCityId?.let {
            // A null fromCityId leaves cityId untouched; a non-null one goes through
            // parseIntSafely with 0 passed as the fallback argument.
            address.cityId = KFSFCSafeOperateUtil.parseIntSafely(it, 0)
        }
        // Removes every 市 character, not only a trailing one; a null cityName stays null.
        address.cityName = cityName?.replace("市", "")
        // uid carries the POI id, which isPointInfoValid also requires to be non-empty.
        address.uid = fromPoiId

        return address
    }

    /**
     * Mirror of fromAddressObject for the destination fields, with the same null handling and the
     * displayName fallback to toAddress; the only asymmetry is that the city name comes from
     * toCityName.
     */
    fun toAddressObject(): Address {
        val address = Address()
        toLat?.let {
            address.latitude = toLat!!
        }
        toLng?.let {
            address.longitude = toLng!!
        }
        if (!TextUtils.isEmpty(toName)) {
            address.displayName = toName
        } else {
            address.displayName = toAddress
        }
        address.address = toAddress
        address.name = toAddress
        toCityId?.let {
            address.cityId = KFSFCSafeOperateUtil.parseIntSafely(it, 0)
        }
        // Same 市 removal as on the origin side, applied to toCityName.
        address.cityName = toCityName?.replace("市", "")
        address.uid = toPoiId

        return address
    }

}
