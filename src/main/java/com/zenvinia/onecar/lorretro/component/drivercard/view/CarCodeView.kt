/*
 * Shows a plate code on a coloured frame. The text size comes from the CarCodeView styleable, or
 * later from setCarCodeSizeDp. setCode picks the frame drawable and the text colour by codeType.
 * It then stretches the frame, after layout, to the width of the inflated content.
 */
package com.zenvinia.onecar.lorretro.component.drivercard.view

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
import com.zenvinia.rider.R

class CarCodeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val contentView: View = LayoutInflater.from(context)
        .inflate(R.layout.c_driver_card_brand_name_view, this)

    /**
     * Kept in a field so that setCarCodeSizeDp can change it and reapply it through applyTextSize.
     */
    private var textSize = 16f

    init {
        val typeArr = context.obtainStyledAttributes(attrs, com.zenvinia.passenger.R.styleable.CarCodeView)
        typeArr?.let {
            // Reads the first styleable attribute as a float and falls back to 16 when it is
            // absent.
            textSize = typeArr.getFloat(0, 16f)
            typeArr.recycle()
        }

        applyTextSize()
    }

    private fun applyTextSize() {
        contentView.findViewById<TextView>(R.id.tv_code).run {
            // TextView.setTextSize(Float) treats the value as sp.
            setTextSize(textSize)
        }
    }

    /** The plate's text size in dp (the in-trip card uses a smaller plate). */
    fun setCarCodeSizeDp(size: Float) {
        textSize = size
        applyTextSize()
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    fun setCode(code: String, codeType: Int) {
        var drawable: Drawable? = null
        var textColor: Int = 0
        // Only codeType 0 and 1 are handled. Any other value leaves the drawable null and the
        // colour 0, so the text is transparent and the frame has no background.
        when (codeType) {
            0 -> {
                drawable = context.getDrawable(R.drawable.kf_bg_bule_top_corner)
                textColor = Color.parseColor("#FF1A40FF")
            }
            1 -> {
                drawable = context.getDrawable(R.drawable.kf_bg_green_top_corner)
                textColor = Color.parseColor("#FF2E996C")
            }
        }

        contentView.findViewById<TextView>(R.id.tv_code).run {
            typeface = ConstantKit.getBarlowFont2()
            text = code
            setTextColor(textColor)
        }

        // Posted so that it runs after layout, when measuredWidth holds the content's real width
        // rather than 0.
        contentView.post {
            contentView.findViewById<View>(R.id.code_bg).run {
                background = drawable
                ConstantKit.setWidth(this, contentView.measuredWidth)
            }
        }
    }
}
