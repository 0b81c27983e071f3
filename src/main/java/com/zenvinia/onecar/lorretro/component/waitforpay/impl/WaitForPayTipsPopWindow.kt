/*
 * Shows a tappable tip bubble just below an anchor view. One root layout is inflated once and
 * reused by every PopupWindow that show creates. Call setTipsText before show, because show sizes
 * the window from that text while the root has not been laid out. Tapping the bubble closes it,
 * runs the stored callback and records a click event. Each new window also records a show event.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay.impl

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.getDensity2
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class WaitForPayTipsPopWindow(private val context: Context) {

    @SuppressLint("InflateParams")
    private val rootView = LayoutInflater.from(context).inflate(R.layout.view_waitforpay_tips_popup, null)

    /**
     * This is the last window show created. A call made while it is still showing returns it, so a
     * second bubble is never stacked.
     */
    private var popupWindow: PopupWindow? = null
    private var onClickCallback: (() -> Unit)? = null

    init {
        rootView.setOnClickListener {
            popupWindow?.dismiss()
            onClickCallback?.invoke()
            LorreTroOmegaHelper.trackOrderEvent("kf_call_prepay_bubbles_ck")
        }
    }

    fun setTipsText(text: String) {
        val tipsTextView = rootView.findViewById<TextView>(R.id.pay_tips_text)
        tipsTextView.text = HighlightUtil.applyStyle(
            text,
            15,
            ResourcesHelper.a(context, R.color.color_pay_tips_highlight)
        )
    }

    fun setOnClickCallback(callback: () -> Unit) {
        this.onClickCallback = callback
    }

    fun show(anchor: View): PopupWindow {
        if (popupWindow != null && popupWindow?.isShowing == true) {
            return popupWindow!!
        }
        var width = rootView.width
        // The width is 0 before the root has been laid out. In that case it is estimated as the
        // painted text width plus start and end padding, raised to the minimum. For example, 180
        // px of text with 24 px on each side gives 228 px.
        if (width <= 0) {
            val tipsTextView = rootView.findViewById<TextView>(R.id.pay_tips_text)
            val textWidth = tipsTextView.paint.measureText(tipsTextView.text.toString())
            val left = ResourcesHelper.e(context, R.dimen.tips2pay_pop_padding_start)
            val right = ResourcesHelper.e(context, R.dimen.tips2pay_pop_padding_end)
            width = textWidth.toInt() + left + right
            val minWidth = ResourcesHelper.e(context, R.dimen.tips2pay_pop_min_width)
            if (width < minWidth) width = minWidth
        }
        var height = rootView.height
        if (height <= 0) {
            height = ResourcesHelper.e(context, R.dimen.tips2pay_pop_height)
        }
        // Align the popup's right edge with the anchor's right edge
        val xOff = -(width - anchor.width)
        // This converts 5 density units to pixels, rounded to the nearest value. At density 3.0 it
        // is 5 × 3.0 + 0.5 = 15.5, which truncates to 15.
        val yOff = (5f * getDensity2() + 0.5f).toInt()
        LogUtil.logDebug("WaitForPayPop $width, $height, $xOff")
        LorreTroOmegaHelper.trackOrderEvent("kf_call_prepay_bubbles_sw")
        val popupWindow = PopupWindow(rootView, width, height).apply {
            // With a background drawable set, isOutsideTouchable lets a tap elsewhere dismiss the
            // window.
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isTouchable = true
            setOnDismissListener {
                LogUtil.logDebug("WaitForPayPop dismiss")
            }
        }
        popupWindow.showAsDropDown(anchor, xOff, yOff)
        this.popupWindow = popupWindow
        return popupWindow
    }
}
