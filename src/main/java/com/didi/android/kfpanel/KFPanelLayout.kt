package com.didi.android.kfpanel

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout

/**
 * The panel: a full-size layout whose first child is the content sheet. The sheet is shifted
 * down so that its top rests at the offset of the current state (PEEK shows peekHeight, HALF_EXPAND
 * half the layout, WHOLE_EXPAND all of the content up to expandedTopOffset). Vertical drags on the
 * sheet move it and it settles at the nearest state; touches above the sheet fall through.
 */
open class KFPanelLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs), IKFPanel {

    private val listeners = ArrayList<IKFPanel.EventListener>()
    private var alphaListener: IKFPanel.BackgroundAlphaChangeListener? = null
    private var peekHeight = 0
    private var expandedTopOffset = 0
    private var halfEnabled = true
    private var state = IKFPanel.State.HALF_EXPAND
    private var top = -1
    private var animator: ValueAnimator? = null
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    private var downY = 0f
    private var lastY = 0f
    private var dragging = false

    private val content: View?
        get() = if (childCount > 0) getChildAt(0) else null

    /** Height of content shown above the bottom. */
    val currentContentHeight: Int
        get() = if (top < 0) 0 else height - top

    private fun offsetOf(s: IKFPanel.State): Int {
        val h = height
        val contentHeight = content?.measuredHeight ?: h
        val whole = maxOf(expandedTopOffset, h - contentHeight)
        val peek = maxOf(whole, h - (if (peekHeight > 0) peekHeight else h / 3))
        return when (s) {
            IKFPanel.State.PEEK -> peek
            IKFPanel.State.HALF_EXPAND -> if (halfEnabled) (h / 2).coerceIn(whole, peek) else peek
            IKFPanel.State.WHOLE_EXPAND -> whole
        }
    }

    override fun onLayout(changed: Boolean, left: Int, t: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, t, right, bottom)
        if (animator == null && !dragging) moveTo(offsetOf(state))
    }

    private fun moveTo(offset: Int) {
        val v = content ?: return
        val newTop = offset.coerceIn(0, height)
        if (newTop == top) return
        top = newTop
        v.translationY = newTop.toFloat()
        val shown = height - newTop
        for (l in ArrayList(listeners)) {
            l.onSlide(newTop, shown)
            l.onSlide(v, newTop, shown)
            l.onContentViewChanged(v, newTop, shown)
            l.onPositionChanged(newTop, shown)
        }
        val half = offsetOf(IKFPanel.State.HALF_EXPAND)
        val whole = offsetOf(IKFPanel.State.WHOLE_EXPAND)
        val factor = if (half <= whole) (if (newTop <= whole) 1f else 0f)
        else ((half - newTop).toFloat() / (half - whole)).coerceIn(0f, 1f)
        alphaListener?.onBackgroundAlphaChange(factor)
        for (l in ArrayList(listeners)) l.onBackgroundAlphaChange(factor)
    }

    private fun settle(s: IKFPanel.State, animate: Boolean, byDrag: Boolean) {
        state = s
        animator?.cancel()
        animator = null
        val target = offsetOf(s)
        if (!animate || top < 0 || !isLaidOut) {
            moveTo(target)
            notifyState(byDrag)
            return
        }
        animator = ValueAnimator.ofInt(top, target).apply {
            duration = 250
            addUpdateListener { moveTo(it.animatedValue as Int) }
            addListener(object : android.animation.AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    if (animator === animation) animator = null
                    requestLayout() // the next layout rests it at the state's offset for the content as it is now
                    notifyState(byDrag)
                }
            })
            start()
        }
    }

    private fun notifyState(byDrag: Boolean) {
        val fit = state == IKFPanel.State.WHOLE_EXPAND || currentContentHeight >= (content?.measuredHeight ?: 0)
        for (l in ArrayList(listeners)) {
            l.onStateChange(state, fit)
            l.onStateChanged(state, byDrag)
            l.onPanelStateChanged(state, byDrag)
        }
    }

    private var blockClick = false

    /** Whether touches outside the panel content are kept from the views below (default false). */
    fun setBlockClick(block: Boolean) {
        blockClick = block
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y; lastY = ev.y; dragging = false
            }
            MotionEvent.ACTION_MOVE -> if (top >= 0 && downY >= top &&
                Math.abs(ev.y - downY) > touchSlop && !contentCanScroll(ev.y < downY)) {
                dragging = true
                lastY = ev.y
                animator?.cancel()
                animator = null
            }
        }
        return dragging
    }

    private fun contentCanScroll(up: Boolean): Boolean {
        // Scrolled content keeps the gesture while the panel is fully up.
        return state == IKFPanel.State.WHOLE_EXPAND && content?.canScrollVertically(if (up) 1 else -1) == true
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            // With blockClick, touches above the panel are swallowed too (they don't reach the
            // views below) but they don't drag the panel.
            MotionEvent.ACTION_DOWN -> return (top >= 0 && ev.y >= top) || blockClick
            MotionEvent.ACTION_MOVE -> {
                if (!dragging && downY >= top && Math.abs(ev.y - downY) > touchSlop) dragging = true
                if (dragging) {
                    val whole = offsetOf(IKFPanel.State.WHOLE_EXPAND)
                    val peek = offsetOf(IKFPanel.State.PEEK)
                    moveTo((top + (ev.y - lastY).toInt()).coerceIn(whole, peek))
                    lastY = ev.y
                }
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    settle(nearestState(), true, true)
                }
                return true
            }
        }
        return super.onTouchEvent(ev)
    }

    private fun nearestState(): IKFPanel.State {
        var best = state
        var bestDistance = Int.MAX_VALUE
        for (s in IKFPanel.State.values()) {
            if (s == IKFPanel.State.HALF_EXPAND && !halfEnabled) continue
            val d = Math.abs(offsetOf(s) - top)
            if (d < bestDistance) { bestDistance = d; best = s }
        }
        return best
    }

    override fun moveToState(state: IKFPanel.State) = setState(state, true)

    override fun setState(state: IKFPanel.State, animate: Boolean) = settle(state, animate, false)

    override fun addEventListener(listener: IKFPanel.EventListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeEventListener(listener: IKFPanel.EventListener) {
        listeners.remove(listener)
    }

    override fun setBackgroundAlphaChangeListener(listener: IKFPanel.BackgroundAlphaChangeListener?) {
        alphaListener = listener
    }

    override fun setPeekHeight(height: Int) {
        peekHeight = height
        requestLayout()
        if (state == IKFPanel.State.PEEK && isLaidOut) settle(state, false, false)
    }

    override fun setExpandedTopOffset(offset: Int) {
        expandedTopOffset = offset
        if (state == IKFPanel.State.WHOLE_EXPAND && isLaidOut) settle(state, false, false)
    }

    override fun setEnableHalfExpandHeight(enable: Boolean) {
        halfEnabled = enable
    }

    override fun setContentBackground(resId: Int) {
        content?.setBackgroundResource(resId)
    }

    override fun setContentView(view: View) {
        val old = content
        if (old != null) removeView(old)
        top = -1
        addView(view, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
