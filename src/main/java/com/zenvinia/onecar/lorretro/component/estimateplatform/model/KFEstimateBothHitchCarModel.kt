/*
 * Holds one car-model entry of an estimate, filled from JSON keys by Gson and Serializable so it
 * can be passed whole; selection is read through isChecked.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFEstimateBothHitchCarModel : Serializable {
    @SerializedName("name")
    var name: String? = null
        /**
         * Only this class can assign name in code, though Gson still writes it by reflection.
         */
        private set

    @SerializedName("selected_status")
    var selected: Int = 0

    @SerializedName("estimate_fee")
    var estimateFee: Double = 0.0

    @SerializedName("max_estimate_fee")
    var maxEstimateFee: Double = 0.0

    // 预估价车型子列表
    @SerializedName("sfc_inner_car_list")
    var sfcInnerCarList: List<KFEstimateBothHitchInnerCarModel>? = null

    @SerializedName("estimate_fee_desc")
    var priceText: String? = null

    @SerializedName("tips")
    var tips: String? = null

    var localBothPriceText: String? = null

    var localBrandDesc: String? = null

    /**
     * Only a selected_status of exactly 1 counts as checked; the default 0 and any other value
     * read as unchecked.
     */
    fun isChecked(): Boolean {
        return selected == 1
    }
}
