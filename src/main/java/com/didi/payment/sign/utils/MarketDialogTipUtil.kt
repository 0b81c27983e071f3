/*
 * Adds one small marketing text label at the bottom of a window's content, shown only when the
 * Apollo toggle kf_marketing_dialog_toggle allows it. setMarketTip chooses the text and showTip
 * builds and attaches the TextView.
 */
package com.didi.payment.sign.utils

import android.graphics.Color
import android.view.Gravity
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.didi.unifylogin.utils.DimensionUtils
import com.didichuxing.apollo.sdk.Apollo

object MarketDialogTipUtil {
    private const val TOGGLE_NAME = "kf_marketing_dialog_toggle"

    fun setMarketTip(window: Window?, marketContent: String?) {
        if (window == null) {
            return
        }

        val toggle = Apollo.getToggle(TOGGLE_NAME)
        if (toggle.allow()) {
            LogUtil.fi("MarketDialogTipUtil toggle open")
            // Caller text is used only when it is non-blank and the experiment's use_service param
            // is 1; otherwise the zx_act_main_part param is used, and its empty default makes
            // showTip draw nothing.
            if (!marketContent.isNullOrBlank() && toggle.experiment.getParam("use_service", 0) == 1) {
                // 文案服务化
                LogUtil.fi("MarketDialogTipUtil read from service")
                showTip(window, marketContent)
            } else {
                LogUtil.fi("MarketDialogTipUtil read from apollo")
                showTip(window, toggle.experiment.getParam("zx_act_main_part", ""))
            }
        }
    }

    private fun showTip(window: Window, tip: String?) {
        if(tip.isNullOrBlank()) {
            return
        }
        val tvContent = TextView(window.context)
        tvContent.setText(tip)
        // ARGB colour: white with alpha 0x99 (153 of 255), about 60% opaque.
        tvContent.setTextColor(Color.parseColor("#99FFFFFF"))
        tvContent.textSize = 12f
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        params.gravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
        params.bottomMargin = DimensionUtils.dp2px(window.context, 30f)
        if (tvContent.parent != null) {
            (tvContent.parent as? ViewGroup)?.removeView(tvContent)
        }
        // The label is layered over the existing content, 30dp above the bottom edge and centred;
        // each call adds a new label, so calling twice on one window shows two.
        window.addContentView(tvContent, params)
    }
}
