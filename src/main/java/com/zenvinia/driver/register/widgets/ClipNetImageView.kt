/*
 * Shows its bitmap scaled to the view's full width and cropped from the top, so only the upper
 * part that matches the view's aspect ratio is drawn. The bitmap is cached whenever a drawable is
 * set and is read on every draw. Any drawable that is not a BitmapDrawable, or a view with no size
 * yet, falls back to the parent's normal drawing.
 */
package com.zenvinia.driver.register.widgets

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import com.didi.sdk.tools.widgets.NetImageView

/**
 * 从上往下裁剪显示图片
 */
class ClipNetImageView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NetImageView(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.FILTER_BITMAP_FLAG or Paint.DITHER_FLAG)
    private var bitmap: Bitmap? = null
    /**
     * The source and target rectangles are reused across draws, so onDraw creates no new objects.
     */
    private val srcRect = Rect()
    private val dstRect = Rect()

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // The crop height depends on the view's aspect ratio, so a size change needs a redraw.
        postInvalidate()
    }

    override fun setImageDrawable(drawable: Drawable?) {
        super.setImageDrawable(drawable)
        bitmap = (drawable as? BitmapDrawable)?.bitmap
    }

    override fun setBackgroundDrawable(drawable: Drawable?) {
        super.setBackgroundDrawable(drawable)
        bitmap = (this.drawable as? BitmapDrawable)?.bitmap
    }

    override fun onDraw(canvas: Canvas) {
        bitmap?.takeIf { width > 0 && height > 0 }?.let {
            // Crop height is bitmap width times view height over view width: a 1000-wide bitmap in
            // a 500x300 view takes its top 1000x600 and scales it by half to fill the view.
            srcRect.set(0, 0, it.width, (it.width.toFloat() * height / width).toInt())
            dstRect.set(0, 0, width, height)
            canvas.drawBitmap(it, srcRect, dstRect, paint)
            return
        }
        super.onDraw(canvas)
    }

}
