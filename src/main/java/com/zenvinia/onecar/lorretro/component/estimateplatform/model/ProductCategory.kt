/*
 * Pairs a product category number with an estimate id from JSON; the category starts at 0, and
 * estimateId starts as an empty string although its type allows null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ProductCategory : Serializable {
    @SerializedName("product_category")
    var productCategory: Int = 0

    @SerializedName("estimate_id")
    var estimateId: String? = ""
}
