/*
 * Renders a view to a bitmap, blurs it with RenderScript and sets the result as the view's
 * background, with a white rounded outline drawn on top. The blur writes into the bitmap it is
 * given, so the outline is drawn on the same pixels.
 */
package com.didi.sdk.map.common.base.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.drawable.BitmapDrawable
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.content.res.Resources
import android.util.TypedValue
import android.view.View

fun View.applyBlur(radius : Float) {
    val inputBitmap = CommonPoiSelectUtil.convertViewToBitmap(this)
    // Nothing changes when the view cannot be turned into a bitmap.
    inputBitmap?.let {
        val outputBitmap = Bitmap.createBitmap(it);
        // blurBitmap returns the bitmap it was passed, so blurred, newBitmap and outputBitmap are
        // one object.
        val blurred = blurBitmap(outputBitmap, radius, this.context)
        // 在模糊后的 Bitmap 上绘制描边
        val newBitmap = blurred
        val canvas = Canvas(newBitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG)

        // 设置画笔颜色和描边宽度
        paint.color = Color.WHITE
        paint.style = Paint.Style.STROKE
        val strokeWidthInDp = 3f
        // 3dp becomes 6px at density 2.
        val strokeWidthInPixels = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, strokeWidthInDp, Resources.getSystem().displayMetrics)
        paint.strokeWidth = strokeWidthInPixels

        // 描边矩形的起点和终点坐标
        val startX = 3f
        val startY = 3f
        val endX = outputBitmap.width.toFloat() - 5
        val endY = outputBitmap.height.toFloat() - 7

        // 绘制描边矩形
        val cornerRadius = (outputBitmap.height.toFloat() - paint.strokeWidth) / 2
        canvas.drawRoundRect(startX, startY, endX, endY, cornerRadius, cornerRadius, paint)

        this.background = BitmapDrawable(context.resources,blurred)
    }

}

/**
 * Blurs the bitmap in place and returns it.
 */
fun blurBitmap(bitmap: Bitmap, radius:Float, context: Context): Bitmap{
    val rs = RenderScript.create(context)
    val input = Allocation.createFromBitmap(rs, bitmap) //Use this constructor for best performance, because it uses USAGE_SHARED mode which reuses memory
    val output: Allocation = Allocation.createTyped(rs, input.type)
    val script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    // ScriptIntrinsicBlur accepts radii above 0 up to 25.
    script.setRadius(radius)
    script.setInput(input)
    script.forEach(output)
    // Copying the result back overwrites the caller's bitmap.
    output.copyTo(bitmap)
    // Releases the RenderScript context created for this one call.
    rs.destroy()
    return bitmap
}
