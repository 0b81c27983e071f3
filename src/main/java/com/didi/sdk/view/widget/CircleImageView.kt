/*
 * An image view that clips its drawing to an oval filling its bounds, which is a circle when the
 * view is square. The oval is rebuilt on each layout and applied on each draw.
 */
package com.didi.sdk.view.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView

class CircleImageView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : AppCompatImageView(context, attrs, defStyleAttr) {

    private val path = Path()

    override fun onDraw(canvas: Canvas) {
        // The clip is set before super draws, so the image content is clipped too.
        canvas.clipPath(path)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        // The reset stops ovals from earlier layouts building up in the path.
        path.reset()
        path.addOval(0f, 0f, width.toFloat(), height.toFloat(), Path.Direction.CCW)
    }
}
