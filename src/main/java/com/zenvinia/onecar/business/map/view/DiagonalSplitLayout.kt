/*
 * Horizontal LinearLayout that reads colour, corner radius and slope width from its styleable
 * attributes and uses them to build a DiagonalSplitDrawable background. Right padding is replaced
 * by the slope width so children stay off the slanted edge; other paddings are kept.
 */
package com.zenvinia.onecar.business.map.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.LinearLayout

import com.zenvinia.onecar.R

/**
 * 带有斜切角且不影响内部控件的通用 LinearLayout
 */
class DiagonalSplitLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    init {
        orientation = HORIZONTAL
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DiagonalSplitLayout)
        val color = typedArray.getColor(R.styleable.DiagonalSplitLayout_dsl_color, Color.parseColor("#FFE6EB"))
        // The defaults 8f and 16f are used as raw pixels, since getDimension returns pixels and
        // they are not converted.
        val cornerRadius = typedArray.getDimension(R.styleable.DiagonalSplitLayout_dsl_cornerRadius, 8f)
        val slopeWidth = typedArray.getDimension(R.styleable.DiagonalSplitLayout_dsl_slopeWidth, 16f)
        typedArray.recycle()

        // 设置支持右上角同方向小圆角、且左下直角的背景
        background = DiagonalSplitDrawable(color, cornerRadius, slopeWidth)
        
        // 右侧内边距设为 slopeWidth
        // 注意：这不会改变左侧和顶部的对齐位置
        setPadding(
            paddingLeft,
            paddingTop,
            slopeWidth.toInt(),
            paddingBottom
        )
    }
}
