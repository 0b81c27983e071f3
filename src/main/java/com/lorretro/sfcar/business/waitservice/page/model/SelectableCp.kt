/*
 * Holds display data for a selectable item, parsed from JSON: texts, a trace id, a display type, a
 * toast message and a list of car brands. parse fills each field from snake_case keys, and
 * isBlock() and its property form both read displayType. The default displayToast is read from
 * application resources when an instance is built, so the application context must be ready by
 * then.
 */
package com.lorretro.sfcar.business.waitservice.page.model

import androidx.annotation.Keep
import com.zenvinia.sdk.util.KotlinUtils
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.foundation.network.model.KFSFCParseJsonStruct
import org.json.JSONObject

@Keep
data class SelectableCp(
    var icon: String? = null,
    var title: String? = null,
    var buttonText: String? = null,
    var unButtonText: String? = null,
    var subTitle: String? = null,
    var estimateTraceId: String? = null,
    /**
     * 0 正常状态
     * 1 禁用状态
     */
    var displayType: Int = 0,
    var displayToast: String = KotlinUtils.getApplicationContext().resources.getString(R.string.sfc_wait_driver_pk_block),
    var carList: MutableList<KFSFCCarBrand>? = null
) : KFSFCParseJsonStruct {

    /** Property form of isBlock() for callers that read it as a property. */
    @get:JvmName("blockFlag")
    val isBlock: Boolean
        get() = isBlock()

    /**
     * Only 1 counts as blocked; 0 and any other value count as normal.
     */
    fun isBlock() = displayType == 1

    override fun parse(dataObj: JSONObject?) {
        dataObj?.let {
            icon = it.optString("icon")
            title = it.optString("title")
            buttonText = it.optString("button_text")
            unButtonText = it.optString("un_button_text")
            subTitle = it.optString("sub_title")
            estimateTraceId = it.optString("estimate_trace_id")
            // optInt returns 0 when the key is missing or not numeric, so such items show as
            // normal.
            displayType = it.optInt("display_type")
            // The resource string is used again here when "display_toast" is missing, so a parse
            // does not keep a toast from an earlier payload.
            displayToast = it.optString(
                "display_toast",
                KotlinUtils.getApplicationContext().resources.getString(R.string.sfc_wait_driver_pk_block)
            )
            val jsonArray = it.optJSONArray("car_list")
            // carList is set again on every parse and becomes null when "car_list" is missing.
            carList =
                jsonArray?.let { mutableListOf<KFSFCCarBrand>().apply {
                    for (index in  0 until it.length()) {
                        val carBrand = KFSFCCarBrand()
                        // getJSONObject throws JSONException if an element is not an object,
                        // unlike the opt calls above.
                        carBrand.parse(jsonArray.getJSONObject(index))
                        add(carBrand)
                    }
                } }
        }
    }
}
