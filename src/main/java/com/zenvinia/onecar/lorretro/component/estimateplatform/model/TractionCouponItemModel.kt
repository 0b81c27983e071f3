/*
 * Holds one coupon entry's discount and count description strings, which Gson reads from
 * discount_desc and count_desc.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TractionCouponItemModel(
        @SerializedName("discount_desc")
        var discountDesc: String? = null,
        @SerializedName("count_desc")
        var countDesc: String? = null
): Serializable
