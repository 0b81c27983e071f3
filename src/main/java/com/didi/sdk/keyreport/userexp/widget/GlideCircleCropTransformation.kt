/*
 * Glide transformation that centre-crops a bitmap to a square and paints it as a filled circle,
 * with an optional stroked border ring. The border width and color set by the two-argument
 * constructor drive the drawing, the disk cache key, and equals, so transformations with different
 * borders are cached apart.
 */
package com.didi.sdk.keyreport.userexp.widget

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.nio.ByteBuffer
import java.security.MessageDigest

class GlideCircleCropTransformation() : BitmapTransformation() {

    /**
     * Stays 0 with the no-argument constructor, which skips the border.
     */
    var borderSize = 0.0f
    var mBorderPaint = Paint()

    companion object {
        private val cacheKeyBytes = "com.didi.sdk.keyreport.userexp.widget.GlideCircleCropTransformation".toByteArray(Key.CHARSET)
    }

    constructor(borderWidth: Float, borderColor: Int) : this() {
        mBorderPaint.isDither = true
        mBorderPaint.isAntiAlias = true
        mBorderPaint.color = borderColor
        mBorderPaint.style = Paint.Style.STROKE
        mBorderPaint.strokeWidth = borderWidth
        borderSize = borderWidth
    }

    public override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap? {
        return if (toTransform == null) {
            null
        } else {
            //取短边
            val minSize = Math.min(toTransform.width, toTransform.height)
            // Takes the centred square: a 300x200 source gives minSize 200 and offsets (50, 0).
            val cropBitmap = Bitmap.createBitmap(
                toTransform, (toTransform.width - minSize) / 2,
                (toTransform.height - minSize) / 2, minSize, minSize
            );
            // The output comes from Glide's pool at minSize by minSize with alpha, so the corners
            // outside the circle can stay transparent.
            val circleBitmap = pool[minSize, minSize, Bitmap.Config.ARGB_8888]
            val canvas = Canvas(circleBitmap)
            val paint = Paint()
            paint.shader =
                BitmapShader(cropBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
            paint.isAntiAlias = true
            // The clamped shader fills a circle of radius minSize/2 with the cropped pixels.
            canvas.drawCircle(minSize / 2f, minSize / 2f, minSize / 2f, paint)

            if (borderSize > 0) {
                // The stroke is centred on its path, so the radius is pulled in by half the width:
                // minSize 200 and width 4 give radius 98, and the ring spans 96 to 100, inside the
                // bitmap.
                canvas.drawCircle(minSize / 2f, minSize / 2f, (minSize / 2f) - borderSize / 2, mBorderPaint)//画 边框
            }
            return circleBitmap
        }
    }

    /**
     * The key bytes include the border width and color, so cached results vary with them.
     */
    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(cacheKeyBytes)
        // Eight bytes: four for the float width, then four for the int color.
        messageDigest.update(ByteBuffer.allocate(8).putFloat(borderSize).putInt(mBorderPaint.color).array())
    }

    override fun equals(other: Any?): Boolean {
        return other is GlideCircleCropTransformation && other.borderSize == borderSize &&
                other.mBorderPaint.color == mBorderPaint.color
    }

    override fun hashCode(): Int {
        // The constant is the same for all instances, so objects that equals treats as equal
        // always share a hash.
        return 1767818566
    }
}
