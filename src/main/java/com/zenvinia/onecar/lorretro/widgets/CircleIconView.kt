/*
 * Clips an image view's drawing to an oval that fills its bounds. onLayout rebuilds the oval path
 * for the current width and height, and onDraw clips the canvas to that path before the image is
 * drawn.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * @Description 圆形cardIcon的View
 *
 */
class CircleIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    // 绘制圆形
    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // The clip has to come before super.onDraw, or the image is drawn unclipped.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The path is reset first so that after a size change the ovals do not pile up; a square
        // view gives a circle.
        path.reset()
        path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)
    }

}
