/*
 * Models the reply to sending an order: a BaseResponse whose data is an InterceptData, plus
 * top-level fields for the order id, callback URL, trace ids, an auth dialog and a create time.
 * Gson fills every field from the JSON key named in its @SerializedName. The nested classes are
 * separate payload shapes: AuthData for a two-button dialog, and InterceptDialogData with
 * Intercept, InterceptItem, PopWindow and Agreement for agreement dialogs.
 */
package com.zenvinia.travel.psnger.model.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SendOrderResult : BaseResponse<SendOrderResult.InterceptData>() {

    @SerializedName("oid")
    var oid: String? = null

    @SerializedName("callback_url")
    var callBackUrl: String? = null

    /**
     * Unlike the other keys this one is camelCase, so the JSON must spell it overdraftOid exactly.
     */
    @SerializedName("overdraftOid")
    var overdraftOid: String? = null

    @SerializedName("pneworder_trace_id")
    var orderTraceId: String? = null

    @SerializedName("auth_data")
    var authData: AuthData? = null

    /**
     * Despite the field name, this reads out_trade_id, the same key that GetPrepayTradeIdResult
     * maps to tradeId.
     */
    @SerializedName("out_trade_id")
    var prepayTraceId: String? = null

    @SerializedName("toast_title")
    var toastTitle: String? = null

    @SerializedName("toast_content")
    var toastContent: String? = null

    /**
     * Stays 0 when the key is absent, since Gson only writes fields present in the JSON.
     */
    @SerializedName("create_time")
    var createTime: Long = 0


    /**
     * Fields are read-only here. Only Gson assigns them, by reflection, and callers read them
     * through the getters.
     */
    class InterceptData {

        /**
         * 拦截类型
         */
        @SerializedName("type")
        val type: String? = null

        /**
         * 拦截页的地址
         */
        @SerializedName("interrupt_url")
        val interceptUrl: String? = null

        /**
         * Both id lists are null, not empty, when their keys are missing.
         */
        @SerializedName("record_id_list")
        val recordIdList: ArrayList<Int>? = null

        @SerializedName("service_auth_id_list")
        val serviceAuthIdList: ArrayList<Int>? = null

        @SerializedName("title")
        val title: String? = null

        /**
         * Keys and names differ here: text fills content, photo_url fills iconUrl and btn_msg
         * fills btnText.
         */
        @SerializedName("text")
        val content: String? = null

        @SerializedName("photo_url")
        val iconUrl: String? = null

        @SerializedName("btn_msg")
        val btnText: String? = null

        /**
         * 升级/授权拦截弹窗的数据，auth_popup 为弹窗内容的 JSON 串
         */
        class InterceptDialogInfo {
            @SerializedName("type")
            val type: String? = null

            /**
             * Typed as String, so Gson leaves the popup JSON as plain text in this field.
             */
            @SerializedName("auth_popup")
            val authPopup: String? = null
        }
    }

    /**
     * The fields are private vars without setters, so outside code can only read them through the
     * getters below, and only Gson writes them.
     */
    class AuthData {

        @SerializedName("title")
        private var title: String? = null

        @SerializedName("msg")
        private var msg: String? = null

        @SerializedName("btn_left")
        private var leftBtnTxt: String? = null

        @SerializedName("btn_right")
        private var rightBtnTxt: String? = null

        @SerializedName("right_url")
        private var rightBtnUrl: String? = null

        fun getTitle(): String? {
            return title
        }

        fun getMsg(): String? {
            return msg
        }

        fun getLeftBtnTxt(): String? {
            return leftBtnTxt
        }

        fun getRightBtnTxt(): String? {
            return rightBtnTxt
        }

        fun getRightBtnUrl(): String? {
            return rightBtnUrl
        }
    }

    /**
     * 授权协议弹窗的数据。hxzIntercept 与 threeIntercept 为两份协议，popWindows 供顺风车页签使用。
     * Serializable so the dialogs can hold it across recreation.
     */
    class InterceptDialogData : Serializable {
        @SerializedName("title")
        val title: String? = null

        @SerializedName("tab_title")
        val tabTitle: String? = null

        @SerializedName("confirm_button")
        val confirmButton: String? = null

        @SerializedName("jump_text")
        val jumpText: String? = null

        @SerializedName("jump_url")
        val jumpUrl: String? = null

        /**
         * Defaults to 0 when scene is absent.
         */
        @SerializedName("scene")
        val scene: Int = 0

        /**
         * Intercept, PopWindow and Agreement are Serializable too, which Java serialization of
         * this object requires for the objects its fields hold.
         */
        @SerializedName("three_intercept")
        val threeIntercept: Intercept? = null

        @SerializedName("hxz_intercept")
        val hxzIntercept: Intercept? = null

        @SerializedName("pop_windows")
        val popWindows: List<PopWindow>? = null

        /** Which agreement the single-agreement dialog shows (a number sent as text). */
        @SerializedName("source_type")
        val sourceType: String? = null
    }

    /**
     * 一份协议：条目列表，以及底部链接的文案和地址
     */
    class Intercept : Serializable {
        @SerializedName("intercept_data")
        val interceptData: List<InterceptItem>? = null

        @SerializedName("jump_text")
        val jumpText: String? = null

        @SerializedName("jump_url")
        val jumpUrl: String? = null
    }

    class InterceptItem : Serializable {
        @SerializedName("title")
        val title: String? = null

        @SerializedName("subtitle")
        val subtitle: String? = null

        /**
         * Each item carries its body as a list of strings rather than one text.
         */
        @SerializedName("content")
        val content: List<String>? = null
    }

    /**
     * 顺风车授权弹窗：三行标题和协议列表
     */
    class PopWindow : Serializable {
        @SerializedName("top_title")
        val topTitle: String? = null

        @SerializedName("mid_title")
        val midTitle: String? = null

        @SerializedName("bottom_title")
        val bottomTitle: String? = null

        @SerializedName("agreements")
        val agreements: List<Agreement>? = null
    }

    class Agreement : Serializable {
        @SerializedName("name")
        val name: String? = null

        @SerializedName("url")
        val url: String? = null
    }
}
