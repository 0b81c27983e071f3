/*
 * Draws a 1-pixel divider along the bottom of the address row, inset on both sides. The owning row
 * sets the draw flag and the address type after inflation; rows of type 2 never get the line.
 */
package com.sdk.address.waypointV6.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.LinearLayout
import com.sdk.address.R
import com.sdk.address.util.PoiSelectUtils

/**
 * 绘制地址项底部的分割线，终点项不绘制。
 */
class WayPointCityAndAddressLinerLayoutV6 : LinearLayout {
    private lateinit var paint: Paint
    private var drawLine = true
    private var addressType = 0
    /**
     * 12dp is converted to pixels once, at construction, and used as the inset at each end.
     */
    private val linePaddingPx = PoiSelectUtils.dip2px(getContext(), 12f)

    constructor(context: Context?) : super(context) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initPaint()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initPaint()
    }

    /**
     * 初始化 画笔
     */
    private fun initPaint() {
        paint = Paint()
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 1f
        paint.color = this.resources.getColor(R.color.way_point_address_item_divide_color)
        //此句必须要添加，否则无法绘制
        this.setWillNotDraw(false)
    }

    /**
     * 绘制底部分割线
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Example: with a 300-pixel width and a 36-pixel inset, the line runs from x=36 to x=264
        // at y=height-1, the last row of pixels.
        if (drawLine && addressType != 2) {
            canvas.drawLine(
                linePaddingPx.toFloat(),
                height - 1f,
                width.toFloat() - linePaddingPx,
                height - 1f,
                paint
            )
        }
    }

    /**
     * Neither setter calls invalidate, so a change only shows on the next draw.
     */
    fun setDrawLine(drawLine: Boolean) {
        this.drawLine = drawLine
    }

    fun setAddressType(addressType: Int) {
        this.addressType = addressType
    }
}
