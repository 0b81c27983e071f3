/*
 * Turns a JSON object into a passenger prompt with an icon, a title and an optional list of
 * buttons. The outer parse hands each element of "button_list" to ButtonInfo.parse through
 * KotlinUtils.forEach. ButtonInfo.parse passes "action_info" on to
 * KFSFCMatchInfoModel.ActionInfo's own parse. A null input returns at once and leaves every field
 * as it was.
 */
package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

@Keep
class PassengerActionData  : KFSFCParseJsonStruct {
    var buttonList: MutableList<ButtonInfo>? = null
    var icon: String? = null
    var title: String? = null

    override fun parse(dataObj: JSONObject?) {
        dataObj ?: return
        // optString gives an empty string for a missing key, so icon and title are not null after
        // a parse.
        icon = dataObj.optString("icon")
        title = dataObj.optString("title")
        val buttonJsonArray = dataObj.optJSONArray("button_list")
        // buttonList is replaced only when "button_list" is an array; otherwise it keeps its old
        // value, which is null on a new object.
        buttonJsonArray?.let { buttonList = mutableListOf<ButtonInfo>().apply {
            KotlinUtils.forEach(buttonJsonArray) {
                val buttonInfo = ButtonInfo()
                buttonInfo.parse(it)
                add(buttonInfo)
            }
        } }
    }

    @Keep
    class ButtonInfo : KFSFCParseJsonStruct {
        var title: String? = null
        var subTitle: String? = null
        var actionInfo: KFSFCMatchInfoModel.ActionInfo? = null

        override fun parse(dataObj: JSONObject?) {
            dataObj ?: return
            title = dataObj.optString("title")
            subTitle = dataObj.optString("sub_title")
            // A new ActionInfo is made even when "action_info" is missing; in that case
            // optJSONObject hands null to its parse.
            actionInfo = KFSFCMatchInfoModel.ActionInfo().apply {
                parse(dataObj.optJSONObject("action_info"))
            }
        }
    }
}
