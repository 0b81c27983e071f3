/*
 * Serializable data for a no-car claim option, mapped by Gson from snake_case JSON names. It holds
 * icon URLs, text, a selected car count, checkbox flag, selectable numbers and compensation
 * configuration.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.model.response.wait.OvertimeCompensationExtraInfo
import java.io.Serializable

data class NoCarClaimModel(
    @SerializedName("has_icon")
    val hasIcon: String? = null, //有等待,可以升舱icon
    @SerializedName("no_icon")
    val noIcon: String? = null, //无等待,可以升舱icon
    @SerializedName("text")
    val text: String? = null,
    @SerializedName("select_car_num")
    val selectCarNum: Int = 0,
    @SerializedName("show_checkbox")
    val showCheckbox: Int? = null,
    @SerializedName("optional_list")
    var optionalList: MutableList<Int>? = null, //升舱人数
    @SerializedName("extra_info")
    val extraInfo: OvertimeCompensationExtraInfo? = null, // 等待期间超时赔付配置
) : Serializable
