/*
 * Clips an image view to the oval inscribed in its bounds. The oval path is rebuilt after each
 * layout from the current width and height, and every draw clips the canvas to it before the image
 * renders.
 */
package com.lorretro.djcar.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

/**
 * 按View宽高剪裁成椭圆（圆形）的图片View
 */
class KFDJCircleIconView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // Resetting first keeps ovals from earlier sizes from building up in the path.
        path.reset()
        path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)
    }
}
