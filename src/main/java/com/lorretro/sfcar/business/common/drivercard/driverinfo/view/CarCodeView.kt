/*
 * Shows a car plate string or, in its place, a privacy message, over a background view whose width
 * is set to match whichever text is showing. Each setter updates the text views at once. It then
 * posts a task that reads the measured width of the visible text and applies it, with the chosen
 * drawable, to the background view. setText picks green or blue from its type, setPrivacyText
 * always uses blue, and setCarCodeSizeDp only resizes the plate text and background.
 */
package com.lorretro.sfcar.business.common.drivercard.driverinfo.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.lorretro.sfcar.R

class CarCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val root: View = LayoutInflater.from(context).inflate(R.layout.kf_sfc_driver_card_carcode_view, this)
    private val codeText = root.findViewById<TextView>(R.id.tv_code)
    private val privacyText = root.findViewById<TextView>(R.id.tv_privacy)
    private val bgCode = root.findViewById<View>(R.id.code_bg)

    /**
     * Each drawable is loaded only on first use and then reused by every later call.
     */
    private val bgBlue by lazy { ConstantKit.asDrawable(R.drawable.kf_sfc_bg_carcode_blue) }
    private val bgGreen by lazy { ConstantKit.asDrawable(R.drawable.kf_sfc_bg_carcode_green) }

    init {
        codeText.textSize = 26f
    }

    fun setCarCodeSizeDp(fontSize: Float) {
        codeText.textSize = fontSize
        // Posted so the width is read after the resized text has been measured; reading it here
        // could give the previous width.
        root.post {
            // 背景宽度跟随车牌文字宽度
            val textMeasuredWidth = codeText.measuredWidth
            ConstantKit.setWidth(bgCode, textMeasuredWidth)
        }
    }

    fun setPrivacyText(privacyText: String) {
        codeText.visibility = View.GONE
        this@CarCodeView.privacyText.visibility = View.VISIBLE
        this@CarCodeView.privacyText.text = privacyText

        root.post {
            // 蓝色背景宽度跟随隐私文案宽度
            val textMeasuredWidth = this@CarCodeView.privacyText.measuredWidth
            // The privacy case always uses blue, whatever type an earlier setText call used.
            bgCode.background = bgBlue
            ConstantKit.setWidth(bgCode, textMeasuredWidth)
        }
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setText(content: String, type: Int) {
        val bg: Drawable?
        val textColor: Int
        // Type 1 gives green; any other value, such as the 0 passed by KFSFCDriverInfoView, gives
        // blue.
        if (type == 1) {
            bg = bgGreen
            textColor = Color.parseColor("#FF2E996C")
        } else {
            bg = bgBlue
            textColor = Color.parseColor("#FF1A40FF")
        }

        codeText.visibility = View.VISIBLE
        privacyText.visibility = View.GONE

        codeText.typeface = ConstantKit.getBarlowFont()
        codeText.text = content
        codeText.setTextColor(textColor)

        root.post {
            // Drawable and width are applied in the same posted task, so the background never
            // shows the new colour at the old text's width.
            bgCode.background = bg
            ConstantKit.setWidth(bgCode, codeText.measuredWidth)
        }
    }

}
