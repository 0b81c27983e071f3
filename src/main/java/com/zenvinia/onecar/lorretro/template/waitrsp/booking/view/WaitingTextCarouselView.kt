/*
 * Rotates the lines of a Barrage through a TextSwitcher on a main-thread handler, one line per
 * (animDuration + stayDuration) seconds. A barrage that arrives during a rotation waits in
 * pendingBarrage until the current rotation has shown its last line, unless the caller passes
 * immediately. A single line is shown without animation, and an empty list hides the view.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking.view

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.wait.Barrage

class WaitingTextCarouselView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, attrs, defStyle), ViewSwitcher.ViewFactory {

    /**
     * Only the latest waiting barrage is kept; each queued call overwrites it.
     */
    private var pendingBarrage: Barrage? = null
    private var currentBarrage: Barrage? = null
    /**
     * True from the start of a multi-line rotation until its last line has had its time or
     * stopCarousel runs.
     */
    private var running = false
    private val handler = Handler(Looper.getMainLooper())
    private val root = LayoutInflater.from(context).inflate(R.layout.view_waiting_text_carousel, this, true)
    private val textSwitcher = root.findViewById<TextSwitcher>(R.id.text_switcher)
    init {
        textSwitcher.setFactory(this)
    }

    fun showBarrage(barrage: Barrage, immediately: Boolean = false) {
        if (running && !immediately) {
            pendingBarrage = barrage
            return
        }
        pendingBarrage = null
        displayBarrage(barrage)
    }

    private fun displayBarrage(barrage: Barrage) {
        currentBarrage = barrage
        visibility = if (barrage.contents.isEmpty()) {
            View.GONE
        } else {
            View.VISIBLE
        }
        if (barrage.contents.size == 1) {
            textSwitcher.setCurrentText(HighlightUtil.boldBraced(barrage.contents[0]))
            stopCarousel()
        } else if (barrage.contents.size >= 2) {
            val inAnim = AnimationUtils.loadAnimation(context, R.anim.text_switcher_in_anim)
            // Durations are in seconds. With animDuration 1 and stayDuration 3, each line stays
            // 4000 ms, so three lines show at 0, 4000 and 8000 ms, and onFinished runs at 12000
            // ms.
            inAnim.duration = barrage.animDuration * 1000L
            textSwitcher.inAnimation = inAnim
            val outAnim = AnimationUtils.loadAnimation(context, R.anim.text_switch_out_anim)
            outAnim.duration = barrage.animDuration * 1000L
            textSwitcher.outAnimation = outAnim
            // Drops callbacks of any earlier rotation, so two rotations never step the same
            // switcher.
            handler.removeCallbacksAndMessages(null)
            running = true
            showContentAt(barrage, 0, (barrage.animDuration + barrage.stayDuration) * 1000L) {
                // With nothing pending, the last line simply stays on screen. Otherwise the queued
                // barrage starts, because running is false again.
                stopCarousel()
                pendingBarrage?.apply {
                    this@WaitingTextCarouselView.showBarrage(this)
                }
            }
        }
    }

    private fun stopCarousel() {
        running = false
        handler.removeCallbacksAndMessages(null)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopCarousel()
    }

    /**
     * Shows the line at current. For multi-line barrages it then posts itself for the next index
     * after duration, and calls onFinished instead once the last index has had its full duration.
     */
    private fun showContentAt(barrage: Barrage, current: Int, duration: Long, onFinished: () -> Unit) {
        textSwitcher.setText(HighlightUtil.boldBraced(barrage.contents[current]))
        if (barrage.contents.size > 1) {
            handler.postDelayed({
                if (current == barrage.contents.lastIndex) {
                    onFinished.invoke()
                    return@postDelayed
                }
                showContentAt(barrage, current + 1, duration, onFinished)
            }, duration)
        }
    }

    override fun makeView(): View {
        return TextView(context).apply {
            textSize = 12f
            setTextColor(resources.getColor(R.color.color_000537))
            ellipsize = TextUtils.TruncateAt.valueOf("END")
            gravity = Gravity.START
            setSingleLine(true)
        }
    }
}
