/*
 * Realtime price payload for an order, deserialized by Gson and exposed to the travel SDK through
 * IRealtimePrice. @Keep stops code shrinking from renaming or removing the class.
 */
package com.lorretro.djcar.common.travel.model

import androidx.annotation.Keep
import com.didi.travel.sdk.service.orderstatus.imodel.IRealtimePrice
import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount.MapFee

@Keep
data class KFDJRealtimePriceModel(
	@SerializedName("oid")
	var oid: String? = null,
	@SerializedName("interval_time")
	var intervalTime: Int = 10,
	@SerializedName("driver_lat")
	var driverLat: Double? = null,
	@SerializedName("driver_lng")
	var driverLng: Double? = null,
	@SerializedName("bubble_content")
	var bubbleContent: BubbleContent? = null,
	@SerializedName("map_fee")
	var mapFee: MapFee? = null,
	@SerializedName("bubble_tag")
	var bubbleTag: BubbleTag? = null
) : IRealtimePrice {
	/**
	 * Returns 10 when interval_time is absent, because every parameter has a default and Kotlin
	 * then generates a no-argument constructor.
	 */
	override fun dtIntervalTime() = intervalTime

	override fun dtOrderId() = oid
}
