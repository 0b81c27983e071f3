/*
 * Glide transformation that fills a new ARGB_8888 bitmap of the requested output size by tiling
 * the source with one Shader.TileMode on both axes; the mode name goes into the disk cache key so
 * results for different modes are cached apart.
 */
package com.didi.drn.turbo.image.tile

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

class TileTransformation(val tileMode: Shader.TileMode) : BitmapTransformation() {
    public override fun transform( pool: BitmapPool,  source: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        val bitmap = Bitmap.createBitmap(outWidth,outHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val matrix = Matrix()
        val paint = Paint()
        val shader = BitmapShader(source, tileMode, tileMode)
        // The identity matrix anchors the shader at the canvas origin, so tiling starts with the
        // source's top-left pixel at (0,0).
        shader.setLocalMatrix(matrix)
        paint.shader = shader
        paint.isAntiAlias = true
        canvas.drawRect(0f,0f,outWidth.toFloat(),outHeight.toFloat(),paint!!)
        return bitmap
    }

    override fun updateDiskCacheKey( messageDigest: MessageDigest) {
        messageDigest.update(("tile_" + tileMode.name).toByteArray(Charsets.UTF_8))
    }

}
