/*
 * Animates one sprite falling across a canvas, and the caller is expected to call draw once per
 * frame. Each draw paints the current bitmap rotated and scaled about its centre. It then advances
 * a fixed 30-unit clock, fades alpha in and out over a 4000-unit lifetime, moves the sprite by its
 * speeds, spins it, and steps to the next bitmap frame. reset re-randomises position, speeds,
 * angle and scale whenever the lifetime ends or the sprite leaves the screen.
 */
package com.zenvinia.sdk.business.container.coinrain

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.zenvinia.sdk.dp
import java.util.Random
import kotlin.math.abs

/**
 * 金币下落元素
 */
internal class FallingElement(
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val bitmaps: List<Bitmap>,
    private val driftRange: Int,
    private val fallRange: Int,
    private val spinSpeed: Int,
    private val scaleRange: Pair<Float, Float>?) {

    private var frameIndex = 0
    private var x = 0f
    private var y = 0f
    private var speedY = 0
    private var speedX = 0
    private var rotation = 0f
    private var scale = 1f

    private var elapsedTime = 0L

    private val random = Random()
    private val paint = Paint()

    init {
        reset()
        // After reset, any row may be chosen here, so sprites created together start spread over
        // the full height.
        y = random.nextInt(screenHeight).toFloat()
    }

    private fun reset() {
        elapsedTime = 0

        frameIndex = 0
        // Even draws keep the random row, odd ones start at the top edge, so about half of resets
        // begin at 0.
        y = random.nextInt(screenHeight).let {
            if (it % 2 == 0) it.toFloat() else 0f
        }
        x = random.nextInt(screenWidth).toFloat()
        // Random.nextInt throws unless its bound is positive, so fallRange, driftRange and both
        // screen sizes must be nonzero; fall speed is 3 to |fallRange|+2 before dp conversion, and
        // drift is 0 or rightward only.
        speedY = (random.nextInt(abs(fallRange)) + 3).dp  // 金币下落的速度
        speedX = random.nextInt(abs(driftRange)).dp
        rotation = random.nextInt(360).toFloat()

        val scaleRange = scaleRange
        // For example, a range of 0.5 to 1.5 gives 0.50 to 1.49. Bounds closer than 0.01 give
        // the lower bound.
        scale = if (scaleRange != null && (scaleRange.first <= scaleRange.second)) {
            val spread = (scaleRange.second - scaleRange.first).times(100f).toInt()
            ((scaleRange.first * 100f).toInt() + (if (spread > 0) random.nextInt(spread) else 0)) / 100f
        } else {
            1f
        }
        // Starts invisible so draw can fade it in.
        paint.alpha = 0
    }

    fun draw(canvas: Canvas) {
        // bitmaps must be non-empty; frameIndex is kept in range by the wrap at the end of draw.
        val bitmap = bitmaps[frameIndex]
        if (bitmap.isRecycled) {
            return
        }
        val x1 = x + bitmap.width / 2
        val y1 = y + bitmap.height / 2

        // 旋转，缩放
        canvas.save()
        canvas.rotate(rotation, x1, y1)
        if (scale != 1f) {
            canvas.scale(scale, scale, x1, y1)
        }

        // 绘制金币
        canvas.drawBitmap(bitmap, x, y, paint)
        // Restoring undoes this sprite's rotate and scale so later drawing on the canvas is
        // unaffected.
        canvas.restore()

        // 时长
        if (elapsedTime > 4000L) {
            reset()
            return
        }
        elapsedTime += 30L
        // For example 600 gives 0.15 and alpha 153, 3600 gives 0.9 and alpha 102; 4020 gives
        // 1.005, which matches no branch and keeps the previous alpha.
        val progress = elapsedTime / 4000f

        // 透明度
        when {
            0f > progress -> {
                paint.alpha = 0
            }
            0f <= progress && progress < 0.25f -> {
                paint.alpha = (progress * 255f * 4).toInt()
            }
            0.25f <= progress && progress < 0.75f -> {
                paint.alpha = 255
            }
            0.75f <= progress && progress <= 1f -> {
                paint.alpha = ((1 - progress) * 4 * 255f).toInt()
            }
        }

        // 变化
        if (y > screenHeight) {
            reset()
            return
        }
        y += speedY.toFloat()
        if (x < -bitmap.width || x > screenWidth) {
            reset()
            return
        }
        x += speedX.toFloat()
        // Angle grows by spinSpeed per draw and wraps to 0 once past 360.
        if (rotation > 360) {
            rotation = 0f
        } else {
            rotation += spinSpeed
        }

        // 动画变更
        if (bitmaps.getOrNull(frameIndex + 1) != null) {
            frameIndex += 1
        } else {
            frameIndex = 0
        }
    }
}
