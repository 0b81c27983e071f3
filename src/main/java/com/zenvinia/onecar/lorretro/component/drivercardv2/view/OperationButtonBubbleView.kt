/*
 * A pink bubble label with a triangle pointer, inflated from a layout into this RelativeLayout,
 * whose text and colors callers set from color strings. A null, blank or unparsable color string
 * leaves the current colors as they are, because parsing runs inside runCatching and any failure
 * is swallowed. A color equal to the matching default resource color is also skipped.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.view

import android.content.Context
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.VectorDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.utils.ConstantKit

class OperationButtonBubbleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null
) : RelativeLayout(context, attributeSet) {

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.v_operation_btn_bubble, this)

    private val bubbleText: TextView = rootView.findViewById(R.id.tv_bubble)
    private val triangleView: ImageView = rootView.findViewById(R.id.iv_triangle)

    /**
     * Both defaults are resolved from resources lazily, on the first comparison that needs them.
     */
    private val textDefColor by lazy { ConstantKit.asColor(R.color.color_FF00AA) }
    private val backgroundDefColor by lazy { ConstantKit.asColor(R.color.color_ffe6f7) }

    private val mBackgroundDefColor: Int get() = backgroundDefColor

    private val mTextDefColor: Int get() = textDefColor

    /**
     * The text is always set, even when the color string is then rejected.
     */
    fun setTextAndColor(text: String, colorStr: String?) {
        bubbleText.text = text
        if (colorStr.isNullOrBlank()) {
            return
        }

        runCatching {
            val parseColor = Color.parseColor(colorStr)
            if (parseColor != mTextDefColor) {
                bubbleText.setTextColor(parseColor)
            }
        }
    }

    /**
     * This overloads View's Int version with a string form, and it never changes this layout's own
     * background. It recolors only the text's background and the triangle, so the two stay the
     * same color.
     */
    fun setBackgroundColor(colorStr: String?) {
        if (colorStr.isNullOrBlank()) {
            return
        }

        runCatching {
            val parseColor = Color.parseColor(colorStr)
            if (parseColor == mBackgroundDefColor) {
                // runCatching is inline, so this return exits setBackgroundColor itself and leaves
                // both drawables untouched.
                return
            }

            // The safe casts yield null when the drawable is of another type, and the following ?.
            // call then does nothing.
            val background = bubbleText.background as? GradientDrawable
            background?.setColor(parseColor)

            val drawable = triangleView.drawable as? VectorDrawable
            // SRC_IN keeps the triangle's shape and alpha but replaces its pixels with parseColor.
            drawable?.colorFilter = PorterDuffColorFilter(parseColor, PorterDuff.Mode.SRC_IN)
        }
    }
}
