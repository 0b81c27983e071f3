/*
 * An AppCompatImageView that draws its image only inside an oval fitted to its bounds, rebuilding
 * the clip path after every layout.
 */
package com.lorretro.sfcar.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatImageView

import com.zenvinia.sdk.util.KotlinUtils

class CircleIconView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatImageView(context, attrs, defStyleAttr) {

    private val clipPath: Path = Path()

    override fun onDraw(canvas: Canvas) {
        canvas.clipPath(clipPath)
        super.onDraw(canvas)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        clipPath.apply {
            reset()
            // The oval is inset by half of getDp(1) on the left and top and by a whole getDp(1) on
            // the right and bottom. If getDp(1) is 2 and the view is 100 by 80, it spans 1 to 98
            // across and 1 to 78 down.
            addOval(
                KotlinUtils.getDp(1) / 2f,
                KotlinUtils.getDp(1) / 2f,
                width.toFloat() - KotlinUtils.getDp(1),
                height.toFloat() - KotlinUtils.getDp(1),
                Path.Direction.CCW
            )
        }
    }
}
