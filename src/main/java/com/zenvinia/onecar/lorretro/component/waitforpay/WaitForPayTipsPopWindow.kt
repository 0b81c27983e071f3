/*
 * Shows a tappable tip bubble below an anchor view, in a PopupWindow that wraps one inflated
 * layout. showTips styles the text into that layout and setClickListener stores a callback. show
 * then sizes and displays the popup, reusing it while it is on screen. A tap dismisses the popup,
 * runs the callback and logs a click event.
 */
package com.zenvinia.onecar.lorretro.component.waitforpay

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView
import com.didi.sdk.util.ResourcesHelper
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.utils.screenDensity
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.onecar.utils.LogUtil
import com.zenvinia.rider.R

class WaitForPayTipsPopWindow(private val context: Context) {

    @SuppressLint("InflateParams")
    private val view: View =
        LayoutInflater.from(context).inflate(R.layout.view_waitforpay_tips_popup, null)

    private var popupWindow: PopupWindow? = null

    private var clickListener: (() -> Unit)? = null

    fun showTips(text: String) {
        val tipsTextView = view.findViewById<TextView>(R.id.pay_tips_text)
        tipsTextView.text = HighlightUtil.applyStyle(text, 15, ResourcesHelper.getColor(context,R.color.color_pay_tips_highlight))
    }

    init {
        // Reads popupWindow at tap time, so it closes whichever popup show created last.
        view.setOnClickListener {
            popupWindow?.dismiss()
            clickListener?.invoke()
            LorreTroOmegaHelper.trackEvent("kf_call_prepay_bubbles_ck")
        }
    }

    fun setClickListener(listener: () -> Unit) {
        this.clickListener = listener
    }

    fun show(anchor: View): PopupWindow {
        // While the popup is on screen it is returned as is; once dismissed, a new PopupWindow is
        // built around the same view.
        if (popupWindow?.isShowing == true) {
            return popupWindow!!
        }
        var width = view.width
        var height = view.height
        // Before layout the view's width is 0, so it is estimated as text width plus start and end
        // padding, raised to the minimum width if smaller; e.g. 120 px of text with 16 px padding
        // each side gives 152 px.
        if (width <= 0) {
            val paint = view.findViewById<TextView>(R.id.pay_tips_text).paint
            val measureText = paint.measureText(view.findViewById<TextView>(R.id.pay_tips_text).text.toString())
            width = measureText.toInt() +
                    ResourcesHelper.getDimensionPixelSize(context, R.dimen.tips2pay_pop_padding_start) +
                    ResourcesHelper.getDimensionPixelSize(context, R.dimen.tips2pay_pop_padding_end)
            val minWidth = ResourcesHelper.getDimensionPixelSize(context, R.dimen.tips2pay_pop_min_width)
            if (width < minWidth) {
                width = minWidth
            }
        }
        if (height <= 0) {
            height = ResourcesHelper.getDimensionPixelSize(context, R.dimen.tips2pay_pop_height)
        }
        // Aligns the popup's right edge with the anchor's right edge
        val xOff = -(width - anchor.width)
        LogUtil.logDebug("WaitForPayPop $width, $height, $xOff")
        LorreTroOmegaHelper.trackEvent("kf_call_prepay_bubbles_sw")
        val popupWindow = PopupWindow(view, width, height).apply {
            setBackgroundDrawable(ColorDrawable())
            isOutsideTouchable = true
            isTouchable = true
            setOnDismissListener {
                LogUtil.logDebug("WaitForPayPop dismiss")
            }
            // The vertical gap is 5 dp converted to pixels and rounded to nearest; at density 3
            // that is 15.5, truncated to 15.
            showAsDropDown(anchor, xOff, (screenDensity() * 5f + 0.5f).toInt())
        }
        this.popupWindow = popupWindow
        return popupWindow
    }
}
