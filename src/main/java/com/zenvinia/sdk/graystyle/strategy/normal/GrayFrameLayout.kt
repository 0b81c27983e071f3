/*
 * FrameLayout that draws itself and its children through an offscreen layer whose paint can carry
 * a saturation filter, switched by setGray.
 */
package com.zenvinia.sdk.graystyle.strategy.normal

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.annotation.MainThread

class GrayFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) :
    FrameLayout(context, attrs, defStyleAttr) {

    private val mPaint: Paint = Paint()
    private val mColorMatrix: ColorMatrix = ColorMatrix()

    override fun dispatchDraw(canvas: Canvas) {
        // Restoring composites the layer through mPaint, so the filter applies to all child
        // drawing; before setGray is called the paint has no filter.
        canvas.saveLayer(null, mPaint)
        super.dispatchDraw(canvas)
        canvas.restore()
    }

    override fun draw(canvas: Canvas) {
        canvas.saveLayer(null, mPaint)
        super.draw(canvas)
        canvas.restore()
    }

    @MainThread
    fun setGray(isGray: Boolean = false) {
        // 0 removes colour and 1 restores the original; the default argument gives full colour.
        mColorMatrix.setSaturation(if (isGray) 0f else 1f)
        mPaint.colorFilter = ColorMatrixColorFilter(mColorMatrix)
        invalidate()
    }

}
