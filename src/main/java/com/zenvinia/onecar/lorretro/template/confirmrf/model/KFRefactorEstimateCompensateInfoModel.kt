/*
 * Holds compensation info read from JSON by Gson under the serialized names, including titles,
 * text, icons, button label, a selected car count and a list of rules.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.wait.KFCompensateRuleExtraModel
import java.io.Serializable

/**
 * Every parameter has a default, so keys missing from the JSON keep null or zero.
 */
data class KFRefactorEstimateCompensateInfoModel(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("active_title")
    val activeTitle: String? = null,
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("title_icon")
    val titleIcon: String? = null,
    @SerializedName("button_txt")
    val buttonTxt: String? = null,
    @SerializedName("select_car_num")
    val selectCarNum: Int = 0,
    @SerializedName("hand_icon")
    val handIcon: String? = null,
    @SerializedName("rule_list")
    val ruleExtraList: List<KFCompensateRuleExtraModel>? = null
) : Serializable
