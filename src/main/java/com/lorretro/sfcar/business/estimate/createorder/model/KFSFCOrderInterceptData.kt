/*
 * Models the intercept block of a create-order response, filled by Gson through the serialized
 * names or by parse from a JSONObject. parse runs the base parse, then reads the flat strings and
 * rebuilds auth_popup and pre_pay_data through their own parse methods.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.didi.payment.sign.utils.isNotNullOrEmpty
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel
import org.json.JSONObject

@Keep
data class KFSFCOrderInterceptData(
        @SerializedName("auth_popup") var authPopup: AuthPopup? = null,
        @SerializedName("msg") var msg: String? = null,
        @SerializedName("oid") var oid: String? = null,
        @SerializedName("overdraftOid") var overdraftOid: String? = null,
        @SerializedName("pre_pay_data") var prePayData: KFSFCPrePayData? = null,
        @SerializedName("jump_action") var jumpAction: String? = null
) : KFSFCBaseModel() {

    override fun parse(dataObj: JSONObject?) {
        super.parse(dataObj)
        if (dataObj == null) return

        // isNull stops optString from turning a JSON null into the text "null", which would pass
        // the emptiness check and then fail as JSONObject input.
        val authPopup = if (dataObj.isNull("auth_popup")) "" else dataObj.optString("auth_popup")
        if (authPopup.isNotNullOrEmpty()) {
            val viewMode = AuthPopup()
            viewMode.parse(JSONObject(authPopup))
            this.authPopup = viewMode
        }

        // optString yields "" for an absent key, so these fields end up non-null even when the
        // server omits them.
        msg = dataObj.optString("msg")
        oid = dataObj.optString("oid")
        overdraftOid = dataObj.optString("overdraftOid")
        jumpAction = dataObj.optString("jump_action")
        val prepayJson = dataObj.optString("pre_pay_data")
        if (prepayJson.isNotNullOrEmpty()) {
            val v = KFSFCPrePayData()
            v.parse(JSONObject(prepayJson))
            prePayData = v
        }
    }
}
