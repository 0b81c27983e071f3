/*
 * Reads a JSON string holding a "general_jump_info" object and drives one price-explain row from
 * it. configView shows or hides the row's arrow depending on whether "jump_link" is non-empty.
 * onClickProcess opens that same link as an H5 page. Each method parses the data string on its
 * own, so they can be called in any order, and both log and swallow any parsing exception instead
 * of throwing.
 */
package com.zenvinia.onecar.lorretro.component.priceexplain.presenter

import android.content.Context
import android.text.TextUtils
import android.view.View
import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.zenvinia.onecar.R
import com.zenvinia.sdk.openH5
import com.zenvinia.sdk.util.LogUtil
import com.zenvinia.sdk.util.setVisible
import org.json.JSONObject

/**
 * 通用跳转的策略方式
 */
class GeneralExplainItemStrategy : ExplainItemStrategyInterface {
    override fun configView(rootView: View, data: String) {
        try {
            val jsonObject = JSONObject(data)
            val generalInfo = jsonObject.optJSONObject("general_jump_info")
            // If "general_jump_info" is absent, the arrow's visibility is left as it was rather
            // than hidden.
            generalInfo?.let {
                //箭头view
                val link = generalInfo.optString("jump_link")
                rootView.findViewById<View>(R.id.on_service_ng_price_explain_view_arrow)
                    .setVisible(link.isNotEmpty())
            }
        } catch (e: Exception) {
            LogUtil.e("GeneralExplainItemStrategy configView Exception :${e}")
        }
    }

    override fun onClickProcess(
        context: Context,
        data: String,
        isButton: Boolean,
        requestDoor: () -> Unit,
        showDialog: (ComponentData) -> Unit
    ) {
        try {
            val jsonObject = JSONObject(data)
            val generalInfo = jsonObject.optJSONObject("general_jump_info")
            generalInfo?.let {
                //跳转
                val link =generalInfo.optString("jump_link")
                // isButton and both callbacks are ignored, so button taps and row taps behave the
                // same here.
                if (!TextUtils.isEmpty(link)) {
                    context.openH5(link)
                }
            }
        } catch (e: Exception) {
            LogUtil.e("GeneralExplainItemStrategy onClickProcess Exception :${e}")
        }
    }
}
