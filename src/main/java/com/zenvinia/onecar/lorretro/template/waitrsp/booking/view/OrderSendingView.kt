/*
 * Shows an order-sending state. First it plays a sending animation with running text, and after a
 * delay it switches to a one-shot finished GIF with the finish text. showSending schedules that
 * switch as a Runnable on a main-thread handler, at an absolute uptime kept in finishAtMs.
 * Detaching drops all handler callbacks but keeps pendingFinish. The next attach re-posts it for
 * the same moment, or at once if that moment has already passed.
 */
package com.zenvinia.onecar.lorretro.template.waitrsp.booking.view

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.zenvinia.rider.R

class OrderSendingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, def: Int = 0
) : FrameLayout(context, attrs, def), ViewSwitcher.ViewFactory {

    private val handler = Handler(Looper.getMainLooper())
    private val mRoot = LayoutInflater.from(context).inflate(R.layout.view_order_sending, this, true)
    private val iconView = mRoot.findViewById<ImageView>(R.id.iv_icon)
    private val textSwitcher = mRoot.findViewById<TextSwitcher>(R.id.text_switcher)
    /**
     * Non-null only while the finish step is scheduled and has not run yet; the runnable clears it
     * itself.
     */
    private var pendingFinish: Runnable? = null
    /**
     * Absolute SystemClock.uptimeMillis time, so re-posting after a reattach keeps the original
     * deadline instead of restarting the delay.
     */
    private var finishAtMs = 0L

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        textSwitcher.setInAnimation(context, R.anim.anim_bottom_in)
        // setFactory builds the switcher's child views through makeView, so it is called only
        // while none exist, which keeps repeated attaches from adding more.
        if (textSwitcher.childCount == 0) textSwitcher.setFactory(this)
        textSwitcher.setOutAnimation(context, R.anim.anim_bottom_out)
        pendingFinish?.let {
            handler.removeCallbacks(it)
            handler.postAtTime(it, finishAtMs)
        }
    }

    override fun onDetachedFromWindow() {
        handler.removeCallbacksAndMessages(null)
        super.onDetachedFromWindow()
    }

    /**
     * 显示播放中的状态, durationMs 表示播放中异步加载结束状态图片的时间ms
     */
    fun showSending(runningText: String, finishText: String, durationMs: Long) {
        // Cancels any earlier finish step, so a new call fully replaces the previous schedule.
        handler.removeCallbacksAndMessages(null)
        Glide.with(mRoot.context).load(R.drawable.anim_sending).into(iconView)
        // The finish step fires 800 ms before durationMs, clamped at zero: 3000 gives 2200 ms, and
        // 500 gives 0, which posts the finish step right away.
        var duration = if (durationMs > 800L) {
            (durationMs - 800L)
        } else {
            0L
        }
        textSwitcher.setText(runningText)
        pendingFinish = Runnable {
            pendingFinish = null
            Glide.with(mRoot.context).asGif().load(R.drawable.anim_sending_finished)
                .into(object : SimpleTarget<GifDrawable>() {
                    override fun onResourceReady(r: GifDrawable, tr: Transition<in GifDrawable>?) {
                        r.start()
                        // A loop count of one makes the finished animation play only once.
                        r.setLoopCount(1)
                        iconView.setImageDrawable(r)
                    }
                })
            textSwitcher.setText(finishText)
        }
        finishAtMs = SystemClock.uptimeMillis() + duration
        handler.postAtTime(pendingFinish!!, finishAtMs)
    }

    override fun makeView(): View {
        return TextView(context).apply {
            textSize = 14f
            setTextColor(Color.parseColor("#FF333333"))
            ellipsize = TextUtils.TruncateAt.valueOf("END")
            gravity = Gravity.START
            setSingleLine(true)
        }
    }
}
