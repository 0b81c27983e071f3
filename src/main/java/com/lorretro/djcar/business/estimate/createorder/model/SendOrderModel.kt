/*
 * Models the JSON reply to an order submission, which Gson fills through the SerializedName keys
 * into nested data classes. DataInfo carries the new order id, creation time and intercept
 * details, and resolves which id the caller should use. The other classes describe popup,
 * agreement, prepayment and phone-verification payloads, and isAvailable judges success from the
 * top-level id and the error number.
 */
package com.lorretro.djcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

@Keep
class SendOrderModel : KFPubBaseResponse<SendOrderModel.DataInfo>() {

    @Keep
    data class DataInfo(
        @SerializedName("oid")
        val oid: String?,

        @SerializedName("create_time")
        val createTime: Long? = null,

        @SerializedName("intercept")
        val intercept: KFDJInterceptData?
    ) {
        /**
         * @description 当前订单id
         */
        fun getCurOrderId(): String? {
            // Picks the first usable id in a fixed order: the top-level oid, then the intercept's
            // oid, then the intercept's overdraftOid, which may itself be null. For oid "null" and
            // intercept oid "A1", the result is "A1".
            return when {
                // The literal string "null" counts as absent, the same as null or empty.
                !oid.isNullOrEmpty() && oid != "null" -> oid
                !intercept?.oid.isNullOrEmpty() && intercept?.oid != "null" -> intercept?.oid
                else -> intercept?.overdraftOid
            }
        }

    }

    @Keep
    data class KFDJInterceptData(
        @SerializedName("auth_popup")
        val authPopup: String?,

        @SerializedName("msg")
        val msg: String?,

        @SerializedName("oid")
        val oid: String?,

        @SerializedName("overdraftOid")
        val overdraftOid: String?,

        @SerializedName("pre_pay_data")
        val prePayData: PrePayData?,

        @SerializedName("title")
        val title: String?,

        @SerializedName("jump_action")
        var jumpAction: String? = null,

        @SerializedName("popup")
        val popup: String? = null

    )

    @Keep
    data class AuthPopup(
        @SerializedName("left_btn")
        val leftButton: String?,
        @SerializedName("pop_windows")
        val popWindows: List<PopWindow?>?,
        @SerializedName("right_btn")
        val rightButton: String?,
        @SerializedName("title")
        val title: String?
    )

    @Keep
    data class PopWindow(
        @SerializedName("agreements")
        val agreements: List<Agreement?>?,
        @SerializedName("bottom_title")
        val bottomTitle: String?,
        @SerializedName("mid_title")
        val midTitle: String?,
        @SerializedName("top_title")
        val topTitle: String?
    )

    /**
     * Without SerializedName, key, name and url map to JSON fields of the same name, so renaming
     * these properties changes what Gson reads.
     */
    @Keep
    data class Agreement(
        @SerializedName("biz_id")
        val bizId: String?,
        val key: String?,
        val name: String?,
        val url: String?
    )

    @Keep
    data class PrePayData(
        @SerializedName("out_trade_id")
        val outTradeId: String?
    )

    @Keep
    data class VerifyPhonePopup(
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("sub_title")
        val subTitle: String? = null,
        @SerializedName("content")
        val content: String? = null,
        @SerializedName("buttons")
        val buttons: List<VerifyPhoneButton>? = null
    )

    @Keep
    data class VerifyPhoneButton(
        @SerializedName("text")
        val text: String? = null,
        @SerializedName("action")
        val action: String? = null
    )

    public override fun clone(): Any {
        return super.clone()
    }

    /**
     * Only the top-level oid counts here, so a reply whose id is only in intercept is not
     * available even though getCurOrderId returns that id; errNo must also be 0.
     */
    override val isAvailable: Boolean
        get() {
            return !data?.oid.isNullOrEmpty() &&
                    data?.oid != "null" && errNo == 0
        }
}
