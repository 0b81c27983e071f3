/*
 * Gson model for choosable car brands: an append tip, an estimate trace id, and the cp_items list
 * decoded as CarBrand objects.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

import java.io.Serializable

class SelectableCp : Serializable {
    @SerializedName("append_cp_tip")
    var appendCpTip: String? = null

    @SerializedName("estimate_trace_id")
    var estimateTraceId: String? = null

    @SerializedName("cp_items")
    var cpItems: List<CarBrand>? = null
}
