/*
 * Holds the title, subtitle, background image URL, button text, tab name and body lines for an
 * overtime compensation card. Gson fills these fields from the snake_case keys on the annotations,
 * and contents, which has no annotation, from the key contents. Every field is nullable and starts
 * as null.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class OvertimeCompensationExtraInfo : Serializable {
    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null
    /**
     * 子标题
     */
    @SerializedName("sub_title")
    var subTitle: String? = null
    /***
     * 背景图
     */
    @SerializedName("background_url")
    var backgroundUrl: String? = null

    /**
     * 确认按钮文字
     */
    @SerializedName("confirm_button")
    var confirmButton: String? = null
    /***
     * 卡片tab标题
     */
    @SerializedName("tab_name")
    var tabName: String? = null

    /**
     * 正文
     */
    var contents: List<String>? = null

}
