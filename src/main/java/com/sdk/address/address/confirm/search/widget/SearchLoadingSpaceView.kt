/*
 * Draws a repeating placeholder pattern of filled blocks in one fill color while search results
 * load. onDraw stacks seven rows. Each row has a wide block, a text-width block, a block at the
 * right edge and a full-width one-unit divider at the bottom.
 */
package com.sdk.address.address.confirm.search.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.didi.sdk.map.common.base.util.CommonPoiSelectUtil

class SearchLoadingSpaceView : View {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)


    /**
     * This two-argument constructor is the one used when the view is inflated from XML. Both
     * constructors set up the same paint.
     */
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        paint.color = Color.parseColor("#F6F7F9")
        paint.style = Paint.Style.FILL_AND_STROKE
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        paint.color = Color.parseColor("#F6F7F9")
        paint.style = Paint.Style.FILL_AND_STROKE
    }


    /**
     * The dp value is halved before conversion, so dipToPx(135) converts 67.5 dp. Every size in
     * onDraw is therefore half of the number written there.
     */
    fun dipToPx(dpValue: Int): Float {
        val value = CommonPoiSelectUtil.dip2px(context, .5f * dpValue)
        return value.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The range 0..6 is inclusive, giving seven rows, each offset by dipToPx(135) times the
        // row index. For example, in row 2 the first block starts at 2·dipToPx(135)+dipToPx(35).
        // The right-hand block and the divider use measuredWidth, so they depend on the view
        // having been measured.
        for (i in 0..6) {
            //一行menu  width=138 top=35 height=32
            canvas?.drawRect(
                0f,
                dipToPx(135) * i + dipToPx(35),
                dipToPx(138),
                dipToPx(135) * i + dipToPx(35) + dipToPx(32),
                paint
            )
            //二行文字  width=221 top=78 height=19
            canvas?.drawRect(
                0f,
                dipToPx(135) * i + dipToPx(78),
                dipToPx(221),
                dipToPx(135) * i + dipToPx(78) + dipToPx(19),
                paint
            )
            //三行数据中间灰线
            canvas?.drawRect(
                0f,
                dipToPx(135) * i + dipToPx(135),
                measuredWidth.toFloat(),
                dipToPx(135) * i + dipToPx(135) + dipToPx(1),
                paint
            )
            //四行数据  width=50 top=49 height=35 靠右
            canvas?.drawRect(
                measuredWidth - dipToPx(50),
                dipToPx(135) * i + dipToPx(49),
                measuredWidth.toFloat(),
                dipToPx(135) * i + dipToPx(49) + dipToPx(35),
                paint
            )
        }
    }

}
