/*
 * Handles a price-explain item backed by an "additional_fee_flow" JSON object. The arrow is shown
 * when at least one tab has a usable title, and a click opens AdditionalFeeDialog with those tabs.
 * Both paths parse data again through parseValidTabs, so the display and the click use the same
 * tab list.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.priceexplain.model.AdditionalFeeFlow
import com.zenvinia.onecar.lorretro.component.priceexplain.model.AdditionalFeeTab
import com.zenvinia.onecar.lorretro.component.priceexplain.view.AdditionalFeeDialog
import com.zenvinia.onecar.utils.GsonUtil
import com.zenvinia.sdk.util.setVisible
import org.json.JSONObject

internal class AddFeeExplainItemStrategy : ExplainItemStrategyInterface {
    override fun configView(rootView: View, data: String) {
        // With no valid tabs, the arrow is left as it was; it is not hidden here.
        if (parseValidTabs(data) == null) {
            return
        }

        val arrow = rootView.findViewById<View>(R.id.on_service_ng_price_explain_view_arrow)
        arrow.setVisible(true)
    }

    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (componentData: ComponentData) -> Unit
    ) {
        val tabs = parseValidTabs(data) ?: return
        // The dialog needs a FragmentActivity for its fragment manager and lifecycle. Any other
        // context makes the click do nothing.
        val activity = context as? FragmentActivity ?: return
        val dialog = AdditionalFeeDialog(tabs, activity.lifecycle)
        dialog.show(activity.supportFragmentManager, "AdditionalFeeDialog")
    }

    companion object {
        /**
         * 解析出标题有效的附加费 tab，没有时返回 null
         */
        @JvmStatic
        fun parseValidTabs(data: String): ArrayList<AdditionalFeeTab>? {
            // Any failure, such as data that is not JSON or a Gson error, is caught and yields
            // null.
            return runCatching {
                GsonUtil.fromJson(JSONObject(data).optString("additional_fee_flow"),
                    AdditionalFeeFlow::class.java)?.tabList?.let {
                    val tabs = arrayListOf<AdditionalFeeTab>()
                    // A title that is empty or the literal text "null" is skipped. For example,
                    // tabs titled "Toll", "" and "null" leave only "Toll".
                    it.forEach { item ->
                        if (item.title.isNullOrEmpty() || item.title == "null") return@forEach
                        tabs.add(item)
                    }
                    // When every tab is skipped, the empty list becomes null. Callers therefore
                    // get null both when there are no tabs and when no tab has a usable title.
                    tabs.ifEmpty { null }
                }
            }.getOrNull()
        }
    }
}
