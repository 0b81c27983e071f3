/*
 * Models a per-route fare estimate response whose data maps route id strings to fee entries, along
 * with a price release timestamp. convert turns that map into EstimatedPriceInfo objects.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.model

import com.didi.sdk.psgroutechooser.bean.EstimatedPriceInfo
import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MultiRouteEstimateResponse : BaseResponse<MultiRouteEstimateResponse.MultiRouteEstimateModel>() {
    class MultiRouteEstimateModel : Serializable {
        /**
         * Keys are route ids as decimal strings, which convert parses into Long.
         */
        @SerializedName("route_estimate_resp")
        var routeEstimateMap: HashMap<String, MultiRouteEstimateFee>? = null

        @SerializedName("price_release_timestamp")

        var priceReleaseTimeTamp : Long = 0
    }

    class MultiRouteEstimateFee : Serializable {
        @SerializedName("extra_info")
        var extraInfo: String? = null

        @SerializedName("pop_up")
        var interceptPopUp: InterceptPopUp? = null

        @SerializedName("estimate_fee_desc")
        var estimateFeeDes: String? = null

        @SerializedName("estimate_fee")
        var estimateFee: Float = 0.0f
    }

    class InterceptPopUp : Serializable {
        var title: String? = null

        var icon: String? = null
    }

    /**
     * Returns null when data or the map is missing. An empty map gives an empty list.
     */
    fun convert(): List<EstimatedPriceInfo>? {
        var list: ArrayList<EstimatedPriceInfo>? = null
        if (data == null || data?.routeEstimateMap == null) {
            return list
        }
        val model = data
        if (model != null && model.routeEstimateMap != null) {
            list = ArrayList(model.routeEstimateMap!!.size)
            val entries =
                model.routeEstimateMap!!.entries
            // The list follows HashMap iteration order, not any route order.
            for ((key, value) in entries) {
                val priceInfo = EstimatedPriceInfo()
                // A key that is not a decimal number makes toLong throw, which ends the whole
                // conversion.
                priceInfo.routeId = key.toLong()
                // Only the fee and its description are copied. extraInfo and the pop-up are not
                // carried over.
                priceInfo.estimatedPrice = value.estimateFee
                priceInfo.estimatedPriceStr = value.estimateFeeDes

                list.add(priceInfo)
            }
        }
        return list
    }
}
