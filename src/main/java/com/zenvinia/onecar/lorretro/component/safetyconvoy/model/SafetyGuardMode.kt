/*
 * Carries a safety-guard instruction read by Gson: action_type picks one of the three actions
 * named in the companion, oid comes as a string, and dialog holds the content that
 * SafetyCommonDialog.createDialog turns into a dialog with up to two buttons.
 */
package com.zenvinia.onecar.lorretro.component.safetyconvoy.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SafetyGuardMode : Serializable {

    /**
     * Kept as strings to match actionType, whose empty-string default equals none of them.
     */
    companion object {
        const val ACTION_TYPE_REFRESH_SHIELD = "1"
        const val ACTION_TYPE_OPEN_DASHBOARD = "2"
        const val ACTION_TYPE_COMMON_DIALOG = "3"
    }

    // action_type,1:安心护航报警前台主动刷新，2:安心护航报警前台直开安心护航控制台, 3:公共对话框
    @SerializedName("action_type")
    var actionType: String = ""

    @SerializedName("oid")
    var oid: String? = null

    @SerializedName("dialog")
    var dialog: DialogInfo? = null

    class DialogInfo : Serializable {
        @SerializedName("background_url")
        var bgUrl: String? = null

        @SerializedName("title")
        var title: String? = null

        @SerializedName("sub_title")
        var subTitle: String? = null

        @SerializedName("cancelbtn")
        var cancelBtn: Button? = null

        @SerializedName("confirmedbtn")
        var confirmBtn: Button? = null

        /**
         * Used for both buttons; color goes to Color.parseColor, and a report is sent only when
         * reportKey and reportValue are both set.
         */
        class Button : Serializable {
            @SerializedName("text")
            var text: String? = null

            @SerializedName("color")
            var color: String? = null

            @SerializedName("toast_text")
            var toastText: String? = null

            @SerializedName("report_key")
            var reportKey: String? = null

            @SerializedName("report_value")
            var reportValue: Int? = null
        }
    }
}
