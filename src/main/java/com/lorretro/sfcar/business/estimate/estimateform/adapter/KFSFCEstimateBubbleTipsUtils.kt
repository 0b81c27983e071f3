package com.lorretro.sfcar.business.estimate.estimateform.adapter

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.didi.sdk.util.WindowUtil
import com.lorretro.sfcar.business.estimate.model.KFSFCCarBrand
import com.lorretro.sfcar.common.util.PropertyConfig
import com.lorretro.sfcar.common.util.getMultiPropertySpan

/**
 * The tip bubble of a checked car brand row: the brand's discount text, or its price text when it
 * has no discount.
 */
class KFSFCEstimateBubbleTipsUtils(val context: Context?) {

    /**
     * Shows the bubble at (x, y) on screen over anchorView's window; a tap outside closes it and
     * then onDismiss runs. A brand without any text shows nothing.
     */
    fun showPopupWindow(anchorView: View, brand: KFSFCCarBrand, x: Int, y: Int, onDismiss: (() -> Unit)?) {
        val ctx = context ?: anchorView.context ?: return
        val tips = listOf(brand.discountDesc, brand.disCountInfo?.discountDesc, brand.estimateFeeDesc)
            .firstOrNull { !TextUtils.isEmpty(it) } ?: return
        val padding = WindowUtil.dip2px(ctx, 8f).toInt()
        val textView = TextView(ctx).apply {
            setPadding(padding, padding / 2, padding, padding / 2)
            setTextColor(Color.WHITE)
            textSize = 12f
            text = tips.getMultiPropertySpan(PropertyConfig().apply { color = "#FFFFFF" })
            background = GradientDrawable().apply {
                setColor(Color.parseColor("#CC000000"))
                cornerRadius = WindowUtil.dip2px(ctx, 6f).toFloat()
            }
        }
        PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener { onDismiss?.invoke() }
            showAtLocation(anchorView, Gravity.NO_GRAVITY, x, y)
        }
    }
}
