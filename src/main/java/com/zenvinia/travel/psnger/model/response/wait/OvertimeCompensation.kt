/*
 * Holds three Gson-bound overtime-compensation description strings, each null when its key is
 * missing. The class is Serializable.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OvertimeCompensation : Serializable {

    @SerializedName("time_desc")
    var timeDesc: String? = null

    @SerializedName("rule_desc")
    var ruleDesc: String? = null

    @SerializedName("discount_desc")
    var discountDesc: String? = null

}
