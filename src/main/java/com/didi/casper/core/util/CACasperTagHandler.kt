/*
 * Draws a draggable badge bitmap over a ViewGroup and moves it with the finger. The host view
 * forwards its draw and touch calls here. Drawing lazily decodes the bitmap and, on first use,
 * places it at the right edge one third of the way down. A press inside the badge sets
 * isInterceptor, and moves while that flag is set reposition the badge, clamped inside the view,
 * then request a redraw. Up or cancel clears the flag.
 */
package com.didi.casper.core.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.RectF
import android.view.MotionEvent
import android.view.ViewGroup

import androidx.annotation.DrawableRes

import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.dp2px

class CACasperTagHandler(val context: Context?, val view: ViewGroup, @DrawableRes val tagImageResourceId: Int) {

    // 拖动状态
    var isInterceptor = false
        private set

    private var tagBitmap: Bitmap? = null

    // 宽 直径
    private val tagWidth: Int = if (context != null) dp2px(30f, context) else 60

    // 高 直径
    private val tagHeight: Int = if (context != null) dp2px(30f, context) else 60

    /**
     * -1 means not yet placed; dispatchDraw then computes the default position.
     */
    private var tagX = -1 // tag 左上角的位置
    private var tagY = -1 // tag 左上角的位置
    private var tagRect: RectF? = null

    /**
     * After recycling, tagBitmap stays non-null, so it is not decoded again and the isRecycled
     * check skips drawing.
     */
    fun destroy() {
        tagBitmap?.recycle()
    }

    fun dispatchDraw(canvas: Canvas?) {

        if (tagBitmap == null) {
            tagBitmap = BitmapFactory.decodeResource(context?.resources, tagImageResourceId)
        }
        if (tagBitmap == null) {
            return
        }

        if (tagX == -1 || tagY == -1) {
            // For example, a 1080x1920 view with a 90px badge gives tagX 990 and tagY 640 - 45 =
            // 595.
            tagX = view.width - tagWidth
            tagY = view.height / 3 - tagHeight / 2
        }

        // Rebuilt on every draw so touch hit-testing follows the latest position.
        tagRect = RectF(tagX.toFloat(), tagY.toFloat(), (tagX + tagWidth).toFloat(), (tagY + tagHeight).toFloat())

        if (tagBitmap?.isRecycled == true) {
            return
        }

        tagRect?.let {
            if (canvas == null) return
            canvas.drawBitmap(tagBitmap!!, null, it, null)
        }

    }

    /**
     * Returns the drag flag; before the first draw tagRect is null, so no press can start a drag.
     */
    fun dispatchTouchEvent(ev: MotionEvent?): Boolean {

        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {
                tagRect?.apply {
                    if (contains(ev.x, ev.y)) { // contains -->左闭右开
                        onCALogInfo("CACasperTag  ACTION_DOWN")
                        isInterceptor = true
                        // 不允许父控件和祖控件拦截
                        view.requestDisallowInterceptTouchEvent(true)
                    }
                }
            }

            MotionEvent.ACTION_MOVE -> {}

            MotionEvent.ACTION_UP -> {
                onCALogInfo("CACasperTag  ACTION_UP")
                isInterceptor = false
            }

            MotionEvent.ACTION_CANCEL -> {
                onCALogInfo("CACasperTag  ACTION_CANCEL")
                isInterceptor = false
            }
        }

        return isInterceptor
    }

    fun onTouchEvent(ev: MotionEvent?) {
        when (ev?.action) {
            MotionEvent.ACTION_DOWN -> {}

            MotionEvent.ACTION_MOVE -> {
                if (isInterceptor) {
                    onCALogInfo("CACasperTag  ACTION_MOVE")
                    // 中心点坐标
                    val centerX = ev.x.toInt()
                    val centerY = ev.y.toInt()
                    // 左上角坐标
                    tagX = (centerX - tagWidth / 2).let {
                        when {
                            it < 0 -> 0
                            it > view.width - tagWidth -> view.width - tagWidth
                            else -> it
                        }
                    }
                    tagY = (centerY - tagWidth / 2).let {
                        when {
                            it < 0 -> 0
                            it > view.height - tagHeight -> view.height - tagHeight
                            else -> it
                        }
                    }
                    // Requests a redraw so the new position is drawn.
                    view.postInvalidate()
                }
            }
        }
    }

}
