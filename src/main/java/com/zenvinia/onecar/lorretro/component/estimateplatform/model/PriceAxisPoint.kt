/*
 * Carries one price-axis point that Gson fills from the keys value, type, icon and text, and
 * derives a bundled fallback icon from type.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.R
import java.io.Serializable

class PriceAxisPoint : Serializable {
    /**
     * 价格点数值
     */
    @SerializedName("value")
    var price: Double = 0.0

    /**
     * 点挂载的样式类型，决定默认 icon
     */
    @SerializedName("type")
    var type: String? = null

    /**
     * 后端接口下发的icon，如果后端没下，就使用默认图
     */
    @SerializedName("icon")
    var icon: String? = null

    /**
     * 点展示的文案
     */
    @SerializedName("text")
    var text: String? = null

    /**
     * Only an exact match on "no_car_claim" picks the no-car-claim drawable; null or any other
     * type gets the fast-response drawable.
     */
    val defIconDrawable: Int
        get() = if (type == "no_car_claim") {
            R.drawable.kf_ic_price_axis_point_nocar_claim
        } else {
            R.drawable.kf_ic_price_axis_point_fast_response
        }
}
