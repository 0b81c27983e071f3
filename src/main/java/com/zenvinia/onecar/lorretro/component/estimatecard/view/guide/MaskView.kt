/*
 * Draws a translucent backdrop over the whole view with two rounded holes around the tab and
 * content rects. HighLightingView pushes the rects and corner radii into it, and setRects copies
 * the rects and invalidates. Each onDraw rebuilds the hole path from the current state.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View

import com.zenvinia.sdk.dpToPx

/**
 * 透明挖取View：绘制半透明遮罩，并在页签和内容区域挖空
 */
internal class MaskView @JvmOverloads constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
    View(context, attributeSet, defStyleAttr) {

    private val maskColor = Color.parseColor("#99000000")
    private val spread = dpToPx(1f).toInt()
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path().apply {
        fillType = Path.FillType.WINDING
    }
    private val xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private val tabRect = Rect()
    private val contentRect = Rect()
    var tabRadii: FloatArray? = null
    var contentRadii: FloatArray? = null

    init {
        // The software layer gives the view its own offscreen buffer, so DST_OUT erases only the
        // mask's pixels and the holes show what is beneath.
        setLayerType(LAYER_TYPE_SOFTWARE, null)
    }

    fun setRects(tabRect: Rect, contentRect: Rect) {
        this.tabRect.set(tabRect)
        this.contentRect.set(contentRect)
        invalidate()
    }

    override fun performClick(): Boolean {
        return super.performClick()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        // Path.addRoundRect needs eight values, an x/y pair for each corner. A null array or one
        // of any other size is replaced with square corners.
        if (tabRadii?.size != 8) {
            tabRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }
        if (contentRadii?.size != 8) {
            contentRadii = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)
        }
        // 添加页签和页面内容挖空区域
        if (!contentRect.isEmpty && !tabRect.isEmpty) {
            // Each hole grows by spread on every side. For example, (10,20,110,60) with spread 3
            // becomes (7,17,113,63).
            expandRect(tabRect, spread).let {
                path.addRoundRect(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat(), tabRadii, Path.Direction.CW)
            }
            expandRect(contentRect, spread).let {
                path.addRoundRect(it.left.toFloat(), it.top.toFloat(), it.right.toFloat(), it.bottom.toFloat(), contentRadii, Path.Direction.CW)
            }
            // 绘制阴影区域
            paint.color = maskColor
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            // 挖空区域
            paint.color = Color.WHITE
            // With DST_OUT, only the path's alpha matters: the opaque paint clears the mask fully
            // inside the holes. The mode is reset so the next frame's backdrop draws normally.
            paint.xfermode = xfermode
            canvas.drawPath(path, paint)
            paint.xfermode = null
        }
        super.dispatchDraw(canvas)
    }

    private fun expandRect(rect: Rect, amount: Int) = Rect().also {
        it.set(rect)
        it.inset(-amount, -amount)
    }

}
