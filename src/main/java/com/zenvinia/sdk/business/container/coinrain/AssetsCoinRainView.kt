/*
 * Animates bitmaps from assets folders falling across the view. startAnimation collects
 * AnimElementInfo entries through the AnimElements builder and loads their bitmaps on a single
 * background thread through CoinRainManager. The built FallingElement list goes back to the main
 * thread, which starts a redraw loop every 30 ms. stopAnimation cancels that loop and drops the
 * elements and the shared bitmap cache. Detaching from the window also shuts the executor down,
 * and the next load creates a new one.
 */
package com.zenvinia.sdk.business.container.coinrain

import android.content.Context
import android.content.res.Resources
import android.graphics.Canvas
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.View

import androidx.annotation.IntRange

import java.util.concurrent.Executors

/**
 * 资源下落动画控制
 */
class AssetsCoinRainView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val handler = Handler(Looper.getMainLooper())
    private var executor = Executors.newSingleThreadExecutor()

    private var running = false
    private val elements = mutableListOf<FallingElement>()

    /**
     * 启动动画
     * @param builder 动画元素
     */
    fun startAnimation(builder: AnimElements.() -> Unit) {
        val animElements = AnimElements().apply(builder)

        // A call made while running, or with no elements added, does nothing.
        if (!running && animElements.infos.isNotEmpty()) {
            // Sizes come from the whole display, not from this view's bounds.
            val screenWidth = Resources.getSystem().displayMetrics.widthPixels
            val screenHeight = Resources.getSystem().displayMetrics.heightPixels

            if (elements.isEmpty()) {
                loadFallingElements(screenWidth, screenHeight, animElements.infos, onLoaded = { elements ->
                    if (elements.isNotEmpty()) {
                        // Clearing first means a load result replaces any list set earlier rather
                        // than adding to it.
                        this.elements.clear()
                        this.elements.addAll(elements)
                        running = true
                        scheduleNextFrame()
                    } else {
                        // If no folder produced bitmaps, the animation is stopped instead of
                        // started.
                        stopAnimation()
                    }
                })
            } else {
                running = true
                scheduleNextFrame()
            }
        }
    }

    fun stopAnimation() {
        handler.removeCallbacksAndMessages(null)
        running = false
        elements.clear()
        // The cache is process-wide; dropping it leaves bitmaps other views still draw intact.
        CoinRainManager.clearCache()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAnimation()
        // After shutdown, loadFallingElements replaces the executor, so the animation can start
        // again once the view is reattached.
        executor.shutdown()
    }

    private fun scheduleNextFrame() {
        if (running) {
            invalidate()
            // Each tick invalidates the view and reposts itself, about 33 frames per second, until
            // running turns false.
            handler.postDelayed({ scheduleNextFrame() }, 30)
        } else {
            handler.removeCallbacksAndMessages(null)
        }
    }

    private fun loadFallingElements(
        screenWidth: Int, screenHeight: Int, infos: List<AnimElementInfo>, onLoaded: (List<FallingElement>) -> Unit
    ) {
        if (executor.isShutdown) {
            executor = Executors.newSingleThreadExecutor()
        }
        executor.execute {
            val result = mutableListOf<FallingElement>()
            infos.forEach { info ->
                val bitmaps = CoinRainManager.getBitmaps(context, info.assetsDirName, info.targetWidth)
                if (bitmaps != null && bitmaps.isNotEmpty()) {
                    // Each info yields count elements that all share the same cached bitmap list.
                    // A folder with no bitmaps adds none.
                    repeat(info.count) {
                        val element = FallingElement(
                            screenWidth = screenWidth,
                            screenHeight = screenHeight,
                            bitmaps = bitmaps,
                            driftRange = info.speedX,
                            fallRange = info.speedY,
                            spinSpeed = info.speedRotate,
                            scaleRange = info.scaleRange
                        )
                        result.add(element)
                    }
                }
            }
            // View.post hands the result back to the main thread, where elements and running are
            // also read by onDraw.
            post { onLoaded(result) }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (running) {
            elements.forEach { it.draw(canvas) }
        }
    }

    /**
     * 动画元素信息
     * @param assetsDirName 动画资源路径
     * @param targetWidth 单个图片下落宽度；(单位Px)
     * @param count 下落动画个数
     * @param speedX X方向速度
     * @param speedY Y方向速度
     * @param speedRotate 旋转速度 (0~360)
     * @param scaleRange 缩放比例范围
     */
    data class AnimElementInfo(
        val assetsDirName: String,
        var targetWidth: Int = -1,
        var count: Int = 10,
        val speedX:Int = 1,
        var speedY: Int = 5,
        @IntRange(from = 0, to = 360) var speedRotate: Int = 1,
        var scaleRange: Pair<Float, Float>? = null,
    )

    class AnimElements {
        val infos = mutableListOf<AnimElementInfo>()

        /**
         * The element starts with the AnimElementInfo defaults, and the optional builder then
         * changes its var fields before it is added. Adding the same folder twice gives two
         * entries.
         */
        fun addElement(assetsDirName: String, builder: (AnimElementInfo.() -> Unit)? = null) {
            val element = AnimElementInfo(
                assetsDirName = assetsDirName,
            )

            builder?.invoke(element)

            infos.add(element)
        }
    }
}
