/*
 * Handles the upgrade item. configView always shows the arrow, and a tap turns the "upgrade_info"
 * string into ComponentData and hands it to showDialog, leaving presentation to the caller.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.util.setVisible
import org.json.JSONObject

class UpdateExplainItemStrategy : ExplainItemStrategyInterface {

    override fun configView(rootView: View, data: String) {
        val arrowIcon = rootView.findViewById<View>(R.id.on_service_ng_price_explain_view_arrow)
        arrowIcon.setVisible(true)
    }

    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (ComponentData) -> Unit
    ) {
        // A missing upgrade_info gives an empty string, and malformed data is dropped silently.
        // showDialog runs only when parsing yields a non-null object.
        try {
            val jsonStr = JSONObject(data).optString("upgrade_info")
            val componentData = GsonUtil.fromJson(jsonStr, ComponentData::class.java)
            if (componentData != null) {
                showDialog.invoke(componentData)
            }
        } catch (e: Exception) {
        }
    }
}
