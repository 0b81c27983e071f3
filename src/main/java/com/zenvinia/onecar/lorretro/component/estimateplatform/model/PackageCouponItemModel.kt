/*
 * Coupon item read from JSON: couponType comes from the key card_type and defaults to 0, and the
 * two descriptions default to null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class PackageCouponItemModel(
    @SerializedName("card_type")
    var couponType: Int = 0,
    @SerializedName("count_desc")
    var countDesc: String? = null,
    @SerializedName("discount_desc")
    var discountDesc: String? = null
) : Serializable
