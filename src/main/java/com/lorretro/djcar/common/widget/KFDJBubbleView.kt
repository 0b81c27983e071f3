/*
 * Inflates a bubble layout with a text label and a triangle image, and lets callers recolor both
 * from color strings. Each setter parses the string with Color.parseColor inside runCatching, so a
 * malformed string is ignored. A color equal to its palette default is skipped, and the layout
 * keeps its own styling.
 */
package com.lorretro.djcar.common.widget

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.lorretro.djcar.R

/**
 * 定制气泡View
 */
class KFDJBubbleView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : RelativeLayout(context, attrs) {

    /**
     * 默认背景色直接取色板颜色
     */
    private val backgroundDefColorLazy = lazy {
        // The lazy delegate defers the resource lookup until the first comparison.
        ConstantKit.asColor(R.color.color_ffe6f7)
    }
    private val mBackgroundDefColor get() = backgroundDefColorLazy.value

    /**
     * 默认文本色直接取色板颜色
     */
    private val textDefColorLazy = lazy {
        ConstantKit.asColor(R.color.color_FF00AA)
    }
    private val mTextDefColor get() = textDefColorLazy.value

    private val rootView: View

    private val textView: TextView

    private val triangleView: ImageView

    init {
        rootView = LayoutInflater.from(context).inflate(R.layout.kf_dj_bubble_view, this)
        textView = rootView.findViewById(R.id.tv_bubble)
        triangleView = rootView.findViewById(R.id.iv_triangle)
    }

    fun setBackgroundColor(colorStr: String?) {
        if (colorStr.isNullOrBlank()) return
        // The background tint applies only if the label background is a GradientDrawable, and the
        // triangle tint only if its drawable is a VectorDrawable. Otherwise the call does nothing.
        runCatching {
            // Accepts forms such as #RRGGBB or #AARRGGBB. Any other string throws, and runCatching
            // ends the block without changes.
            val color = Color.parseColor(colorStr)
            //需要过滤默认值
            if (color == mBackgroundDefColor) return@runCatching
            (textView.background as? GradientDrawable)?.setColor(color)
            (triangleView.drawable as? VectorDrawable)?.colorFilter =
                PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN)
        }
    }

    fun setTextAndColor(text: String?, colorStr: String?) {
        // The text is set even when the color string is blank or invalid.
        textView.text = text
        if (colorStr.isNullOrBlank()) return
        runCatching {
            val color = Color.parseColor(colorStr)
            //需要过滤默认值
            if (color == mTextDefColor) return@runCatching
            textView.setTextColor(color)
        }
    }

}
