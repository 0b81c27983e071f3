/*
 * Holds an authorization popup's title, two button labels and list of pop windows, filled by Gson
 * through the serialized names or by parse from a JSONObject.
 */
package com.lorretro.sfcar.business.estimate.createorder.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseModel
import com.zenvinia.sdk.util.toList
import org.json.JSONObject

@Keep
data class AuthPopup(
    @SerializedName("title")
    var title: String? = "",
    @SerializedName("left_btn")
    var leftBtn: String? = "",
    @SerializedName("right_btn")
    var rightBtn: String? = "",
    @SerializedName("pop_windows")
    var popWindows: List<KFSFCAuthPopWindowData>? = null
) : KFSFCBaseModel() {

    override fun parse(dataObj: JSONObject?) {
        super.parse(dataObj)
        // A null object leaves every field at its current value once the base class has parsed.
        if (dataObj == null) return
        title = dataObj.optString("title")
        leftBtn = dataObj.optString("left_btn")
        rightBtn = dataObj.optString("right_btn")
        // Without the pop_windows key, popWindows keeps its existing value; with it, every window
        // and agreement must carry each listed key, since getJSONArray and getString throw
        // JSONException when one is missing.
        if (dataObj.has("pop_windows")) {
            popWindows = dataObj.getJSONArray("pop_windows").toList<JSONObject>().map { popWindowObject: JSONObject ->
                val agreements = popWindowObject.getJSONArray("agreements").toList<JSONObject>().map { agreementObject: JSONObject ->
                    KFSFCAuthAgreementData(
                        agreementObject.getString("name"),
                        agreementObject.getString("url"),
                        agreementObject.getString("biz_id"),
                        agreementObject.getString("key")
                    )
                }
                // Each window pairs its three titles with the agreements mapped from that same
                // window object.
                KFSFCAuthPopWindowData(
                    popWindowObject.getString("top_title"),
                    popWindowObject.getString("mid_title"),
                    popWindowObject.getString("bottom_title"),
                    agreements
                )
            }
        }
    }
}
