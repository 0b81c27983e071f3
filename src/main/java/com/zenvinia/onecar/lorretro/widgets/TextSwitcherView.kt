/*
 * Cycles a list of strings through a TextSwitcher with in and out animations. setContents stores
 * the list and resets the position. start creates the child TextViews through makeView if needed,
 * then shows the only string, clears the text, or starts a timer. The timer thread only posts a
 * message, so showNextContent and setText run on the handler's looper.
 */
package com.zenvinia.onecar.lorretro.widgets

import android.content.Context
import android.graphics.Typeface
import android.os.Handler
import android.os.Message
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.TextSwitcher
import android.widget.TextView
import android.widget.ViewSwitcher
import com.zenvinia.rider.R
import java.util.Timer
import java.util.TimerTask

class TextSwitcherView : TextSwitcher, ViewSwitcher.ViewFactory {

    private var timer: Timer? = null
    private var currentIndex = 0
    private var textSize = 0
    private var textColor = 0
    private var contents: ArrayList<String> = ArrayList()
    private var duration: Long = 2000

    /**
     * Bound to the looper of the thread that creates the view, so text changes happen there and
     * not on the timer thread.
     */
    private val handler: Handler = object : Handler() {
        override fun handleMessage(msg: Message?) {
            super.handleMessage(msg)
            if (msg?.what == MSG_UPDATE_CONTENT) {
                showNextContent()
            }
        }
    }

    constructor(ctx: Context) : super(ctx)
    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    fun setContents(list: List<String>?) {
        currentIndex = 0
        contents.clear()
        if (list != null) {
            contents.addAll(list)
        }
    }

    fun configureText(@Suppress("UNUSED_PARAMETER") size: Int,
                      color: Int) {
        textSize = 12
        textColor = color
    }

    fun start() {
        stop()
        // setFactory adds two views from makeView, and a ViewSwitcher rejects a third, so it is
        // called only before they exist.
        if (childCount < 2) {
            setFactory(this)
        }
        if (contents.size > 1) {
            setInAnimation(context, R.anim.text_switcher_in_anim)
            setOutAnimation(context, R.anim.text_switch_out_anim)
            startTimer()
        } else if (contents.size == 1) {
            setText(contents[0])
        } else {
            setText("")
        }
    }

    fun setDuration(duration: Long) {
        this.duration = duration
    }

    fun stop() {
        timer?.cancel()
        timer = null
    }

    /**
     * The first update fires at once, then one fires every duration milliseconds. A changed
     * duration takes effect on the next start.
     */
    private fun startTimer() {
        timer = Timer()
        timer?.schedule(object : TimerTask() {
            override fun run() {
                handler.sendEmptyMessage(MSG_UPDATE_CONTENT)
            }
        }, 0, duration)
    }

    private fun showNextContent() {
        val index = getContentIndex()
        if (index < contents.size) {
            setText(contents[index])
            currentIndex++
        }
    }

    /**
     * Wraps the position back by one list length: with 3 items, index 3 becomes 0. An empty list
     * makes showNextContent do nothing.
     */
    private fun getContentIndex(): Int {
        if (currentIndex > contents.size - 1) {
            currentIndex -= contents.size
        }
        return currentIndex
    }

    override fun makeView(): View? {
        val tv = TextView(context)
        tv.textSize = textSize.toFloat()
        tv.setTextColor(textColor)
        tv.ellipsize = TextUtils.TruncateAt.valueOf("END")
        tv.gravity = Gravity.START
        tv.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
        tv.isSingleLine = true
        return tv
    }

    companion object {
        private const val MSG_UPDATE_CONTENT = 1
    }
}
