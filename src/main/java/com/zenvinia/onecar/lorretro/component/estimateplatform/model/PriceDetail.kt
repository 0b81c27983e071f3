/*
 * Price text plus an array of rule type codes, both read from JSON and null when absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PriceDetail : Serializable {
    @SerializedName("text")
    var text: String? = null

    @SerializedName("rule_type")
    var ruleType: IntArray? = null
}
