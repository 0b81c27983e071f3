package com.zenvinia.travel.psnger.model.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName

/**
 * The typed data payload is InterceptData. The order fields below sit at the top level of the same
 * response.
 */
class SendOrderResult : BaseResponse<SendOrderResult.InterceptData>() {

    @SerializedName("oid")
    var oid: String? = null

    @SerializedName("callback_url")
    var callBackUrl: String? = null

    /**
     * This key is camelCase, unlike the others, and must match the server key exactly.
     */
    @SerializedName("overdraftOid")
    var overdraftOid: String? = null

    @SerializedName("pneworder_trace_id")
    var orderTraceId: String? = null

    @SerializedName("auth_data")
    var authData: AuthData? = null

    /**
     * Reads the same "out_trade_id" key that GetPrepayTradeIdResult.tradeId reads.
     */
    @SerializedName("out_trade_id")
    var prepayTraceId: String? = null

    @SerializedName("toast_title")
    var toastTitle: String? = null

    @SerializedName("toast_content")
    var toastContent: String? = null


    /**
     * Fields are private and read-only here. Only Gson assigns them, by reflection, and callers
     * read them through the getters.
     */
    class InterceptData {

        /**
         * 拦截类型
         */
        @SerializedName("type")
        private val type: String? = null

        /**
         * 拦截页的地址
         */
        @SerializedName("interrupt_url")
        private val interceptUrl: String? = null

        /**
         * Stays null when the key is absent. An empty JSON array gives an empty list instead.
         */
        @SerializedName("record_id_list")
        private val recordIdList: ArrayList<Int>? = null

        @SerializedName("service_auth_id_list")
        private val serviceAuthIdList: ArrayList<Int>? = null

        @SerializedName("title")
        private val title: String? = null

        @SerializedName("text")
        private val content: String? = null

        @SerializedName("photo_url")
        private val iconUrl: String? = null

        @SerializedName("btn_msg")
        private val btnText: String? = null

        fun getType(): String? {
            return type
        }

        fun getInterceptUrl(): String? {
            return interceptUrl
        }

        fun getRecordIdList(): ArrayList<Int>? {
            return recordIdList
        }

        fun getServiceAuthIdList(): ArrayList<Int>? {
            return serviceAuthIdList
        }

        fun getTitle(): String? {
            return title
        }

        fun getContent(): String? {
            return content
        }

        fun getIconUrl(): String? {
            return iconUrl
        }

        fun getBtnText(): String? {
            return btnText
        }
    }

    /**
     * No setters are exposed, so these values come only from deserialization.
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
}
