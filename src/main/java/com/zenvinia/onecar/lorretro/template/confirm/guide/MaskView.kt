/*
 * Draws a translucent black layer over the whole view with one rectangle punched out, with rounded
 * or square corners, so the content beneath shows through. setRound and setHighLightingRect
 * configure the shape. onDraw rebuilds the path on each draw and draws nothing while the rectangle
 * is empty.
 */
package com.zenvinia.onecar.lorretro.template.confirm.guide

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

class MaskView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    init {
        // A software layer gives this view its own bitmap, so DST_OUT erases only the mask just
        // drawn here and not content beneath the view.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val maskColor = Color.parseColor("#99000000")
    private val path = Path().apply {
        fillType = Path.FillType.WINDING
    }
    /**
     * DST_OUT keeps the destination only where the source is transparent, so the opaque path
     * clears the mask.
     */
    private val clearXfermode = PorterDuffXfermode(PorterDuff.Mode.DST_OUT)
    private var rounded = true
    private val radius = dpToPx(12f)
    private val radii = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
    private val contentRect = Rect()

    /**
     * Does not invalidate; call it before setHighLightingRect, which triggers the redraw.
     */
    fun setRound(rounded: Boolean) {
        this.rounded = rounded
    }

    fun setHighLightingRect(contentRect: Rect) {
        this.contentRect.set(contentRect)
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        path.reset()
        if (!contentRect.isEmpty) {
            if (rounded) {
                path.addRoundRect(contentRect.left.toFloat(), contentRect.top.toFloat(), contentRect.right.toFloat(), contentRect.bottom.toFloat(), radius, radius, Path.Direction.CW)
            } else {
                path.addRect(contentRect.left.toFloat(), contentRect.top.toFloat(), contentRect.right.toFloat(), contentRect.bottom.toFloat(), Path.Direction.CW)
            }
            paint.color = maskColor
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), paint)
            paint.color = Color.WHITE
            paint.xfermode = clearXfermode
            canvas.drawPath(path, paint)
            // Cleared so the next draw's dim fill paints normally.
            paint.xfermode = null
        }

        super.dispatchDraw(canvas)
    }
}
