/*
 * Gson-mapped configuration for the end-page promotion popup: the popup's title, content, button
 * texts and icon live in EndPopDialog, alongside a showing interval, two priority values and a
 * URL. LeadSwitchDialogManager reads dialogTimes and endPopDialog to decide whether to show it.
 */
package com.zenvinia.onecar.lorretro.template.endservice.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 结束页投放弹窗及其开关配置
 */
class LeadMsgSwitchResponse : Serializable {

    /**
     * Minimum day gap between showings; null or 0 keeps the popup from ever showing.
     */
    @SerializedName("pay_finish_pop_windows_n")
    var dialogTimes: Int? = null

    @SerializedName("pay_finish_popup_windows")
    var endPopDialog: EndPopDialog? = null

    @SerializedName("im_message_pop_windows_n")
    var imTimes: Int? = null

    @SerializedName("pay_finish_pop_windows_priority")
    var endDialogPriority: Int? = 0

    @SerializedName("favorable_comment_guide_popup_priority_reduction")
    var commentGuideDialogPriority: Int? = 0


    @SerializedName("see_open_mode_url")
    var jumpPriorityUrl: String? = null


    class EndPopDialog {
        @SerializedName("content")
        var content: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("left_button")
        var leftBtn: String? = null

        @SerializedName("right_button")
        var rightBtn: String? = null

        @SerializedName("top_icon")
        var icon: String? = null
    }
}
