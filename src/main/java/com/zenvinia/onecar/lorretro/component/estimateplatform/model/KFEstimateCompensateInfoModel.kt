/*
 * Carries compensation display data for an estimate, filled from JSON by Gson and Serializable so
 * it can be passed whole.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.wait.KFCompensateRuleExtraModel
import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-argument constructor and keys missing from
 * JSON keep their defaults, such as compensationType 1 and selectCarNum 0; equals and copy cover
 * all nine fields.
 */
data class KFEstimateCompensateInfoModel(
    @SerializedName("has_icon")
    val hasIcon: String? = null,
    @SerializedName("no_icon")
    val noIcon: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("select_car_num")
    val selectCarNum: Int = 0,
    @SerializedName("show_checkbox")
    val showCheckbox: Int? = null,
    @SerializedName("optional_list")
    var optionalList: List<Int>? = null,
    @SerializedName("bg_color")
    var bgColor: String? = null,
    @SerializedName("compensation_type")
    var compensationType: Int = 1,
    @SerializedName("rule_list")
    val ruleExtraList: List<KFCompensateRuleExtraModel>? = null
) : Serializable
