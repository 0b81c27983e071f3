/*
 * Clips the drawing of its children to a fixed box, keeping only the inside of the box (INTERSECT)
 * or only the outside (DIFFERENCE). The box width is the window width minus twice the margin
 * dimension, and its height is the height dimension, not the view's own bounds. Setting
 * containerCorner builds a path with rounded top corners only, and onSizeChanged rebuilds the
 * square path. dispatchDraw uses the rounded path whenever the corner is nonzero.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.tab.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Region
import android.util.AttributeSet
import android.widget.FrameLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.WindowUtil

class KFHomeDiversionTabLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    // 是否裁剪掉path以外的区域之外的部分（true为DIFFERENCE，false为INTERSECT）
    var cropMode: Boolean = false

    // 容器圆角
    var containerCorner: Int = 0
        set(value) {
            field = value
            // 更新rect区域
            containerRect = RectF(0f, 0f, containerWidth.toFloat(), containerHeight.toFloat())
            // 更新rect圆角的path
            roundRectPath.reset()
            // The eight values are x and y radii per corner, clockwise from top-left; a value of
            // 12 gives top corners of radius 12 px and square bottom corners.
            val corners = floatArrayOf(
                // 顶部两个圆角
                value.toFloat(), value.toFloat(), // top-left x, y
                value.toFloat(), value.toFloat(), // top-right x, y
                // 底部两个圆角
                0.0f, 0.0f, // bottom-right x, y
                0.0f, 0.0f  // bottom-left x, y
            )
            roundRectPath.addRoundRect(containerRect, corners, Path.Direction.CW)
            // 闭合path
            roundRectPath.close()
            invalidate()
        }

    // 容器框path
    private val rectPath = Path()

    // 圆角容器框path
    private val roundRectPath = Path()

    // 容器框宽度
    private val containerWidth =
        WindowUtil.getWindowWidth(context) - context.resources.getDimension(R.dimen.kf_home_address_margin_width)
            .toInt() * 2

    // 容器框高度
    private val containerHeight =
        context.resources.getDimension(R.dimen.kf_home_diversion_tab_height).toInt()

    // 容器框区域
    private var containerRect = RectF()

    /**
     * The clip wraps only super.dispatchDraw and is undone afterwards, so it affects the children
     * and nothing the canvas draws later.
     */
    override fun dispatchDraw(canvas: Canvas) {
        // 保存画布状态
        val state = canvas.save()
        if (containerCorner != 0) {
            // 裁剪区域
            canvas.clipPath(
                roundRectPath,
                if (cropMode) Region.Op.DIFFERENCE else Region.Op.INTERSECT
            )
        } else {
            // 裁剪区域
            canvas.clipPath(
                rectPath,
                if (cropMode) Region.Op.DIFFERENCE else Region.Op.INTERSECT
            )
        }
        // 绘制view上的child视图
        super.dispatchDraw(canvas)
        // 恢复画布状态
        canvas.restoreToCount(state)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        rectPath.reset()
        // The height falls back to the measured h only when the height dimension converts to 0.
        // The width is always containerWidth, so a 1080 px window with a 24 px margin gives 1032.
        rectPath.addRect(
            0f,
            0f,
            containerWidth.toFloat(),
            if (containerHeight != 0) containerHeight.toFloat() else h.toFloat(),
            Path.Direction.CW
        )
        rectPath.close()
    }
}
