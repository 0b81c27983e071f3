/*
 * Fills its bounds with one colour in a shape whose right edge slants from slopeWidth left of the
 * top-right corner down to the bottom-right corner. The top-left corner and the top of the slant
 * are rounded with quadratic curves, and both bottom corners stay square. One Path is reset and
 * rebuilt from the current bounds on each draw.
 */
package com.zenvinia.onecar.business.map.view

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import kotlin.math.sqrt

class DiagonalSplitDrawable(
    private val color: Int,
    private val cornerRadius: Float,
    private val slopeWidth: Float
) : Drawable() {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val path = Path()

    override fun draw(canvas: Canvas) {
        val bounds = bounds
        if (bounds.isEmpty) return

        paint.color = color
        val l = bounds.left.toFloat()
        val t = bounds.top.toFloat()
        val r = bounds.right.toFloat()
        val b = bounds.bottom.toFloat()
        val height = b - t

        // Length of the slanted edge; e.g. slopeWidth 16 and height 30 give 34, so cos is 16/34
        // and sin is 30/34.
        val perpendicularDist = sqrt(slopeWidth * slopeWidth + height * height)
        val cosTheta = slopeWidth / perpendicularDist
        val sinTheta = height / perpendicularDist

        path.reset()
        // 1. 左上角 (纯圆弧)
        path.moveTo(l, t + cornerRadius)
        path.quadTo(l, t, l + cornerRadius, t)

        // 2. 右上角 (平行四边形钝角的同方向妥协圆角)
        path.lineTo(r - slopeWidth - cornerRadius, t)
        // 直接从钝角终点的顶边，沿斜边向内收缩半径距离（保持圆角与斜边同向，按比例绝不膨胀超出四个角）
        val controlPointX = r - slopeWidth
        val controlPointY = t
        // The curve ends cornerRadius along the slant from its top, so the rounding leaves in the
        // slant's own direction.
        val endX = controlPointX + cornerRadius * cosTheta
        val endY = controlPointY + cornerRadius * sinTheta
        path.quadTo(controlPointX, controlPointY, endX, endY)

        // 3. 右下角 (纯直角)
        path.lineTo(r, b)
        path.lineTo(l, b) 
        path.close()

        canvas.drawPath(path, paint)
    }

    override fun setAlpha(alpha: Int) { paint.alpha = alpha }
    override fun setColorFilter(colorFilter: ColorFilter?) { paint.colorFilter = colorFilter }
    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
