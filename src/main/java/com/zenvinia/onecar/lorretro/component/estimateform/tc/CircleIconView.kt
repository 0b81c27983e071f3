/*
 * Image view whose image is clipped to an oval filling its bounds. The oval is a circle when the
 * width and height match.
 */
package com.zenvinia.onecar.lorretro.component.estimateform.tc

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircleIconView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val path = Path()

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // The path is rebuilt on every layout so the oval follows the current size, and reset
        // drops the old oval.
        path.reset()
        path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)
    }

    override fun onDraw(canvas: Canvas) {
        // Clipping before super.onDraw keeps the image drawing inside the oval.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }
}
