/*
 * Holds one animated sprite's position, speed, rotation, scale, opacity and bitmap frame. draw
 * both renders the current frame and advances that state by one FRAME_INTERVAL, so it is meant to
 * be called once per frame. When the element outlives its lifetime or leaves the screen, reset
 * re-randomizes it just above the top edge.
 */
package com.zenvinia.onecar.business.coinrain

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import com.zenvinia.sdk.dpToPx
import java.util.Random
import kotlin.math.abs

internal class FallingElement(
    private val screenWidth: Int,
    private val screenHeight: Int,
    private val bitmapList: List<Bitmap>,
    lifeDuration: Int,
    private val lifetime: Long,
    private val speedYRange: Pair<Int, Int>,
    private val rotationSpeed: Int,
    private val scaleRange: Pair<Float, Float>?
) {
    private val random = Random()
    private val paint = Paint()
    private val speedXRange = 1

    private var lifeTime: Long = 0
    private var frameIndex: Int = 0
    private var offsetX: Float = 0F
    private var offsetY: Float = 0F
    private var speedX: Int = 0
    private var speedY: Int = 0
    private var rotation: Float = 0F
    private var scale: Float = 1F

    init {
        reset()
        // reset places the element above the top edge, so the first batch would enter together; a
        // random height spreads them over the screen instead.
        offsetY = random.nextInt(screenHeight).toFloat()
    }

    private fun reset() {
        lifeTime = 0
        frameIndex = 0
        offsetX = random.nextInt(screenWidth).toFloat()
        speedX = dpToPx(random.nextInt(abs(speedXRange)))

        speedY = if (speedYRange.first == speedYRange.second) {
            speedYRange.first
        } else {
            // Picks from first up to second minus one, e.g. (7, 15) gives 7 to 14; second must
            // exceed first here.
            random.nextInt(speedYRange.second - speedYRange.first) + speedYRange.first
        }
        rotation = random.nextInt(360).toFloat()
        if (scaleRange != null){
            if(scaleRange.first<=scaleRange.second){
                // Works in hundredths: (0.5, 1.0) gives sOriginal 50, r 50 and a scale from 0.50
                // to 0.99; an inverted range keeps the previous scale.
                val sOriginal = (scaleRange.first*100).toInt()
                val r = ((scaleRange.second - scaleRange.first)*100).toInt()
                val offset = if (r > 0) random.nextInt(r) else 0
                scale = (offset + sOriginal) /100F
            }
        }
        // Starts just above the top edge using the scaled height, fully transparent until the next
        // draw sets the alpha.
        offsetY = -bitmapList[frameIndex].height * scale
        paint.alpha = 0
    }

    fun draw(canvas: Canvas) {
        val curFrame = bitmapList[frameIndex]
        if (curFrame.isRecycled) return
        val centerX = offsetX + curFrame.width / 2
        val centerY = offsetY + curFrame.height / 2
        // Rotation and scale pivot on the bitmap's center, and restore keeps them from leaking to
        // the next element drawn on the same canvas.
        canvas.save()
        canvas.rotate(rotation, centerX, centerY)
        if(scale != 1F){
            canvas.scale(scale, scale, centerX, centerY)
        }
        canvas.drawBitmap(curFrame, offsetX, offsetY, paint)
        canvas.restore()

        if (lifeTime > lifetime) {
            reset()
        } else {
            lifeTime += FRAME_INTERVAL
            // fade out over the element's lifetime
            val alpha = lifeTime.toFloat() / lifetime
            // Example: with lifetime 6000 ms, after 100 frames lifeTime is 3000, so alpha is 0.5
            // and the paint alpha 127.
            if (alpha < 0F) {
                paint.alpha = 255
            } else if (alpha > 1F) {
                paint.alpha = 0
            } else {
                paint.alpha = ((1 - alpha) * 255F).toInt()
            }
            if (offsetY > screenHeight) {
                reset()
            } else {
                offsetY += speedY
                if (offsetX < -curFrame.width || offsetX > screenWidth) {
                    reset()
                } else {
                    offsetX += speedX
                    if (rotation > 360F) {
                        rotation = 0F
                    } else {
                        rotation += rotationSpeed
                    }
                    // Frames cycle one per draw through bitmapList and wrap back to the first.
                    if (bitmapList.getOrNull(frameIndex + 1) == null) {
                        frameIndex = 0
                    } else {
                        ++frameIndex
                    }
                }
            }
        }
    }

}
