/*
 * Renders a view into a bitmap through its drawing cache and blurs that bitmap with RenderScript's
 * intrinsic blur. The blurred bitmap then becomes the view's background.
 */
package com.didi.map.element.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.view.View

import androidx.annotation.RequiresApi

//模糊背景
@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun View.applyBlur(radius: Float){
    // 将视图绘制到Bitmap中
    this.isDrawingCacheEnabled = true
    this.buildDrawingCache()
    val bitmap = Bitmap.createBitmap(this.drawingCache)
    this.isDrawingCacheEnabled = false

    // 应用模糊效果
    val blurredBitmap = blurBitmap(bitmap, radius, this.context)

    // 将模糊后的Bitmap设为视图背景
    this.background = BitmapDrawable(this.context.resources, blurredBitmap)
}

@RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
fun blurBitmap(bitmap: Bitmap, radius: Float, context: Context): Bitmap {
    // A new RenderScript context is created on each call and destroyed before returning.
    val renderScript = RenderScript.create(context)

    // 创建输入和输出的Allocation
    val inputAllocation = Allocation.createFromBitmap(renderScript, bitmap)
    val outputAllocation = Allocation.createTyped(renderScript, inputAllocation.type)

    // 创建模糊脚本
    val blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
    // ScriptIntrinsicBlur accepts a radius greater than 0 and up to 25; other values throw.
    blurScript.setRadius(radius) // 设置模糊程度
    blurScript.setInput(inputAllocation)
    blurScript.forEach(outputAllocation)

    // 将模糊后的数据复制回原Bitmap中
    outputAllocation.copyTo(bitmap)

    // 释放资源
    renderScript.destroy()

    return bitmap
}
