/*
 * Runs a full-screen falling-sprite animation: start turns each AnimElementInfo into count
 * FallingElement instances, then a main-looper Handler re-posts scheduleFrame every FRAME_INTERVAL
 * milliseconds. Each tick calls invalidate, and onDraw asks every element to draw itself, which
 * also moves it one step. The running flag gates both the frame loop and drawing, and stop cancels
 * pending posts and clears the elements; stop also runs when the view is detached.
 */
package com.zenvinia.onecar.business.coinrain

import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

class CoinRainView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : View(context, attrs, defStyleAttr) {

    private val elements = mutableListOf<FallingElement>()
    private val handler = Handler(Looper.getMainLooper())

    private var running = false

    /**
     * Sizes come from the system display metrics rather than this view's own bounds, and are read
     * once on first use.
     */
    private val mDisplayWidth: Int by lazy {
        Resources.getSystem().displayMetrics.widthPixels
    }
    private val mDisplayHeight: Int by lazy {
        Resources.getSystem().displayMetrics.heightPixels
    }

    fun start(eList: List<AnimElementInfo>) {
        // Returning while running keeps a second postDelayed chain from starting, which would
        // invalidate twice per interval.
        if (running || eList.isEmpty()) return
        try {
            if (elements.isEmpty()) {
                val newList = createElements(mDisplayWidth, mDisplayHeight, eList)
                if (newList.isNullOrEmpty()) {
                    stop()
                } else {
                    elements.clear()
                    elements.addAll(newList)
                    running = true
                    scheduleFrame()
                }
            } else {
                running = true
                scheduleFrame()
            }
        } catch (e: Exception) {
            // Any failure while building elements leaves the view stopped and empty.
            e.printStackTrace()
            stop()
        }
    }

    fun isRunning(): Boolean {
        return running
    }

    fun stop() {
        // Passing null removes every pending frame callback on this handler, which ends the
        // scheduleFrame loop.
        handler.removeCallbacksAndMessages(null)
        running = false
        elements.clear()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stop()
    }

    private fun scheduleFrame() {
        if (running) {
            invalidate()
            handler.postDelayed({ scheduleFrame() }, FRAME_INTERVAL)
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun createElements(w: Int, h: Int, eleList: List<AnimElementInfo>): MutableList<FallingElement> {
        val list = mutableListOf<FallingElement>()
        eleList.forEach { ele ->
            if (ele.bitmaps.isNotEmpty()) {
                repeat(ele.count) {
                    // pixels per frame needed to cross the screen height within the lifetime
                    val speedYRange = if (ele.lifetimeRange <= 0) {
                        // Example: h = 2000, lifetime = 6 and FRAME_INTERVAL = 30 give 2000 / 6000
                        // * 30 = 10 pixels per frame.
                        val speedY = (h * 1f / (ele.lifetime * 1000) * FRAME_INTERVAL).toInt()
                        Pair(speedY, speedY)
                    } else {
                        // The longer lifetime gives the slower bound: with h = 2000, lifetime = 6
                        // and lifetimeRange = 2 the pair is (2000 / 8000 * 30 = 7, 2000 / 4000 *
                        // 30 = 15).
                        Pair((h * 1f / ((ele.lifetime + ele.lifetimeRange) * 1000) * FRAME_INTERVAL).toInt(), (h * 1f / ((ele.lifetime - ele.lifetimeRange) * 1000) * FRAME_INTERVAL).toInt())
                    }
                    // Degrees per frame for one full turn in rotationTime seconds, e.g. 360 / 2000
                    // * 30 = 5 after truncation; zero or less means no spin.
                    val rotationSpeed =
                            if (ele.rotationTime <= 0) {
                                0
                            } else {
                                (360f / (1000 * ele.rotationTime) * FRAME_INTERVAL).toInt()
                            }
                    // lifetime is converted to milliseconds to match the per-frame increments of
                    // FRAME_INTERVAL.
                    list.add(
                        FallingElement(
                            w,
                            h,
                            ele.bitmaps,
                            1,
                            ele.lifetime * 1000L,
                            speedYRange,
                            rotationSpeed,
                            ele.scaleRange
                        )
                    )
                }
            }
        }
        return list
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (running) {
            elements.forEach { it.draw(canvas) }
        }
    }

    /**
     * lifetime and rotationTime are in seconds; count is how many elements share these bitmaps,
     * and a null scaleRange keeps each element at scale 1.
     */
    data class AnimElementInfo(
        val bitmaps: List<Bitmap>,
        var count: Int = 10,
        var lifetime: Int = 6,
        var rotationTime: Int = 2,
        var lifetimeRange: Int = 0,
        var scaleRange: Pair<Float, Float>? = null
    )

}
