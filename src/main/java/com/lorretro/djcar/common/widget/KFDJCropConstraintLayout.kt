/*
 * Clips the drawing of the children to a rectangle, optionally with rounded corners, given in the
 * layout's own coordinates. With crop enabled the rectangle is cut out (DIFFERENCE), so children
 * show only outside it. With crop disabled (INTERSECT) they show only inside it. setContainer must
 * run before setContainerCorner, because the rounded path copies the bounds stored at that moment.
 */
package com.lorretro.djcar.common.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * 矩形剪裁布局
 * cropMode：剪裁模式
 * true-容器内内容不可见（容器内剪裁） false-容器内内容可见（容器外剪裁）
 */
open class KFDJCropConstraintLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    var contentLeft = 0

    var contentTop = 0

    var contentRight = 0

    private var containerRect = RectF()
        set(value) {
            field = value
        }

    var contentBottom = 0

    var contentCorner = 0

    private var cropEnabled = true

    var crop: Boolean
        get() = cropEnabled
        set(value) {
            cropEnabled = value
        }

    private val containerPath = Path()

    //光圈path(矩形框+圆角)
    private val cornerPath = Path()

    override fun dispatchDraw(canvas: Canvas) {
        // Saving and restoring keeps the clip limited to the child drawing, so it does not carry
        // over to later drawing on this canvas.
        val count = canvas.save()
        // A nonzero corner selects the rounded path. That path is rebuilt only by
        // setContainerCorner, so bounds changed later by setContainer appear only after another
        // setContainerCorner call. Before any setter runs the path is empty: DIFFERENCE then clips
        // nothing, and INTERSECT hides every child.
        if (contentCorner != 0) {
            canvas.clipPath(
                cornerPath, if (cropEnabled) Region.Op.DIFFERENCE else Region.Op.INTERSECT
            )
        } else
            canvas.clipPath(
                containerPath, if (cropEnabled) Region.Op.DIFFERENCE else Region.Op.INTERSECT
            )
        super.dispatchDraw(canvas)
        canvas.restoreToCount(count)
    }

    fun setContainer(left: Int, top: Int, right: Int, bottom: Int) {
        contentLeft = left
        contentTop = top
        contentRight = right
        contentBottom = bottom
        containerPath.reset()
        containerPath.addRect(
            contentLeft.toFloat(),
            contentTop.toFloat(),
            contentRight.toFloat(),
            contentBottom.toFloat(),
            Path.Direction.CW
        )
        containerPath.close()
        // Requests a redraw so the new clip takes effect.
        invalidate()
    }


    fun setContainerCorner(corner: Int) {
        contentCorner = corner
        containerRect = RectF(
            contentLeft.toFloat(),
            contentTop.toFloat(),
            contentRight.toFloat(),
            contentBottom.toFloat()
        )
        cornerPath.reset()
        cornerPath.addRoundRect(
            containerRect, corner.toFloat(), corner.toFloat(),
            Path.Direction.CW
        )
        cornerPath.close()
        invalidate()
    }

    /**
     * Does not invalidate, so the new mode shows at the next redraw; the crop property setter
     * behaves the same way.
     */
    fun setCropMode(mode: Boolean) {
        cropEnabled = mode
    }
}
