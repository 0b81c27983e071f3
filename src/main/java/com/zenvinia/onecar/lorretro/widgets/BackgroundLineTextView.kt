/*
 * Paints a black band behind each laid-out line of text before the text itself is drawn. Each band
 * is the line's width plus 4 px on each side. Its vertical offsets are computed once from the
 * first line's height, the view's line height and its extra line spacing, and then reused for
 * every line.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.text.TextUtils
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

import com.zenvinia.onecar.utils.LogUtil

class BackgroundLineTextView(context: Context, attr: AttributeSet) : AppCompatTextView(context, attr) {

    private val paint = Paint()


    /**
     * The backgrounds are drawn before super.onDraw so that the text is painted on top of them.
     */
    override fun onDraw(canvas: Canvas) {
        drawLineBackgrounds(canvas)
        super.onDraw(canvas)
    }

    private fun drawLineBackgrounds(canvas: Canvas) {
        // 是否为空文本
        if (TextUtils.isEmpty(text)) {
            return
        }

        paint.color = Color.BLACK // 背景颜色
        val count = lineCount  // 文本行数
        val layout = layout
        LogUtil.logDebug("BackgroundLineTextView " + this.lineSpacingMultiplier + ", " + lineSpacingExtra + ", " + lineHeight)
        // 距离调整
        var moveUp = 0f
        var moveDown = 0f
        for (i in 0 until count) {
            // 边界
            val left = layout.getLineLeft(i) + paddingLeft - 4
            val right = layout.getLineRight(i) + paddingLeft + 4
            val top = layout.getLineTop(i)
            val bottom = layout.getLineBottom(i)
            if (i == 0) {
                if (lineHeight > 0) {
                    moveUp = (bottom - lineHeight).toFloat()
                } else {
                    // When lineHeight is not positive, half the first line's height is used
                    // instead.
                    moveUp = (bottom - top) / 2f
                }
                moveDown = ((bottom - top - lineSpacingExtra) / 2).toFloat()
                LogUtil.logDebug("BackgroundLineTextView $moveUp , $moveDown")
            }
            val btm = bottom - lineSpacingExtra
            LogUtil.logDebug("BackgroundLineTextView " + top + " , " + bottom + ", " + btm)

            // 绘制背景
            canvas.drawRect(left, btm - moveDown, right, btm - moveUp, paint)
        }
    }
}
