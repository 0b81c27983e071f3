/*
 * A bottom-sheet style drawer built on NestedScrollView: a spacer (topSpace) fills the area above
 * the content, and the drawer's state is expressed as a scrollY value. Scrolling from 0 up to the
 * extended position and then the beyond-title position maps to the NORMAL, EXPANDED and
 * BEYOND_TITLE statuses, while ABOVE_TITLE leaves the view to scroll freely. updateTopSpace
 * recomputes the spacer from the anchors, content height and title height whenever sizes change,
 * then re-applies the current status. On finger lift, onTouchEvent predicts where a fling would
 * end and snaps to a status, and scroll changes are reported to the listener as anchor and
 * extended progress fractions.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.OverScroller
import androidx.core.view.updateLayoutParams
import androidx.core.widget.NestedScrollView
import com.didi.sdk.util.SystemUtil
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore.Status
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore.XPanelScrollChangedListener
import com.zenvinia.onecar.lorretro.component.xpanel.feature.IFeatureXPanelCore.XPanelTrackListener
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout
import com.zenvinia.rider.R
import com.kf.universal.pay.onecar.util.DisplayUtil
import kotlin.math.abs

class FeatureXPanelScrollView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NestedScrollView(context, attrs, defStyleAttr), IFeatureXPanelCore {

    private val rootView: View = inflate(context, R.layout.xpanel_feature_scroll_view_lorretro, this)

    /**
     * Drives the animated scroll used by animToScroll; each new touch cancels it in
     * dispatchTouchEvent.
     */
    private val scrollAnimHelper = ScrollAnimHelper(this)

    // 利用topSpace 管理抽屉联动高度
    private val topSpace: FrameLayout = findViewById(R.id.xpanel_top_space)

    private val contentLayout: FeatureXPanelContentLayout = findViewById(R.id.xpanel_content_container)

    private val paddingBottomView: View = findViewById(R.id.view_padding_bottom)
    /**
     * Last height applied by setPaddingBottom; it is subtracted when computing the content's
     * minimum height in updateTopSpace.
     */
    private var paddingBottom = 0

    override val summaryContainer: FrameLayout = findViewById(R.id.layout_top_of_content)

    private var lowerPart: IXPanelSecondLayout? = null

    /**
     * The setter recomputes the spacer only when the value actually changes, so repeated
     * assignments of the same height cost nothing.
     */
    override var titleHeight = 0
        set(height) {
            if (field != height) {
                field = height
                updateTopSpace()
            }
        }

    /**
     * When true, every content size change replaces normalAnchor with a value derived from the
     * upper part's height.
     */
    private var secondCardAutoDisplay = false

    private var scrollChangedListener: XPanelScrollChangedListener? = null

    private var trackListener: XPanelTrackListener? = null

    /**
     * Zero or negative means "not set", and resolveBeyondTitleOffset then falls back to the
     * summary height or the upper part height.
     */
    private var beyondTitleOffset = 0

    private var normalAnchor: Float = 0.5f // 默认收起anchor
    private var extendedAnchor: Float = 0.0f // 默认展开anchor

    /**
     * 记录上一次抽屉联动高度
     */
    private var lastTopSpaceHeight = 0
    /**
     * actionDown down 初始值
     */
    private var actionDownY = -1f
    /**
     * 上次手指的位置
     */
    private var lastTouchY = -1f

    /**
     * 速度追踪
     */
    private var velocityTracker: VelocityTracker? = null
    /**
     * Fling velocity limits in pixels per second, from ViewConfiguration; maxVelocity caps the
     * velocity read on finger lift.
     */
    private val maxVelocity: Int
    private val minVelocity: Int
    private var actionPointId = 0

    // 滑动 scroller
    private val scroller: OverScroller

    // 当前状态
    private var status: Status

    /**
     * Clamped to at least the current normalAnchor, so an extended anchor is never lower than the
     * collapsed one. Calling setNormalAnchor afterwards does not re-clamp it.
     */
    override fun setExtendedAnchor(anchor: Float) {
        this.extendedAnchor = maxOf(anchor, normalAnchor)
        contentLayout.updateLowerPartMinHeight()
    }

    /**
     * Only stores the value; it takes effect the next time updateTopSpace runs.
     */
    override fun setNormalAnchor(anchor: Float) {
        this.normalAnchor = anchor
    }

    init {
        val configuration = ViewConfiguration.get(context)
        maxVelocity = configuration.scaledMaximumFlingVelocity
        minVelocity = configuration.scaledMinimumFlingVelocity
        // 准备 fling
        scroller = OverScroller(context)
        status = Status.EXPANDED
        logDebug("mMaxVelocity : $maxVelocity mMinVelocity : $minVelocity")
        // Disabling splitting keeps every pointer of a gesture with one child, so multi-finger
        // touches cannot be spread across the drawer's children.
        setMotionEventSplittingEnabled(false)
        overScrollMode = OVER_SCROLL_NEVER
        contentLayout.setContentLayoutSizeChangedListener(object : FeatureXPanelContentLayout.OnContentLayoutSizeChangedListener {
            override fun onContentSizeChanged() {
                if (secondCardAutoDisplay) {
                    // Example: an upper part of 400px plus 80dp (240px at 3x density) on a 2400px
                    // screen gives (400 + 240) / 2400 ≈ 0.27, capped at 1.0.
                    normalAnchor = minOf(
                        (contentLayout.getUpperPartHeight() + DisplayUtil.dp2px(context, 80f)).toFloat() / SystemUtil.getScreenHeight(),
                        1.0f
                    )
                    if (extendedAnchor < normalAnchor) {
                        extendedAnchor = normalAnchor
                    }
                }
                updateTopSpace()
            }

        })
        // Only a change in the summary's vertical bounds triggers a recompute, because its height
        // feeds both the content height and the beyond-title offset.
        summaryContainer.addOnLayoutChangeListener { _, _, top, _, bottom, _, oldTop, _, oldBottom ->
            if (top != oldTop || bottom != oldBottom) {
                updateTopSpace()
            }
        }
        // Posted so the first computation runs after layout, when measuredHeight is no longer
        // zero.
        post {
            updateTopSpace()
        }
        actionDownY = -1f
        lastTouchY = -1f
    }

    /**
     * 重新计算 topSpace 的高度，并恢复当前状态
     */
    private fun updateTopSpace() {
        // 计算“收起”的实时高度，用于计算最少需要“补充”的topView的高度
        val normalRealHeight = (measuredHeight * (1.0f - normalAnchor)).toInt()
        // Total drawer content: the content layout plus the summary container above it.
        val contentHeight = contentLayout.getContentHeight() + summaryContainer.measuredHeight
        // Short content is pinned to the bottom instead of leaving a gap. Example: with
        // measuredHeight 2000 and normalAnchor 0.5, normalRealHeight is 1000; content of 600 gives
        // 1000 + 600 < 2000, so the spacer becomes 1400.
        val topSpaceRealHeight =
            if (normalRealHeight + contentHeight < measuredHeight) measuredHeight - contentHeight else normalRealHeight

        // topSpace高度确定
        Log.d(
            "FeatureXPanelScrollView",
            "topSpaceHeight:$topSpaceRealHeight"
        )
        // Compared against the unclamped value, so a negative height counts as a change even
        // though the layout parameters receive 0.
        val isResetMinLowerPart = topSpaceRealHeight != lastTopSpaceHeight
        // The compute*ScrollY helpers read layoutParams.height directly, so the new height is
        // visible to them immediately, before any layout pass.
        topSpace.updateLayoutParams { height = if (topSpaceRealHeight > 0) topSpaceRealHeight else 0 }
        // 抽屉联动高度发生变化
        if (isResetMinLowerPart) {
            lastTopSpaceHeight = topSpaceRealHeight
            // 判断是否刷新高度抽屉的超过头部状态
            post {
                // Posted so the check runs once the new spacer height has been laid out.
                updateBeyondTitleStatus()
            }
        }
        // Without an extended anchor, the content is forced to at least fill the view below the
        // title, so the drawer can always scroll up to the title line.
        val height = measuredHeight - titleHeight - paddingBottom
        if (!hasExtendedAnchor()) {
            contentLayout.minimumHeight = if (height < 0) 0 else height
        }
        // Passes the combined content-plus-summary height, not the contentHeight property.
        scrollChangedListener?.onScrollChanged(contentHeight)
        // Re-applies the current status so scrollY jumps to that status's position under the new
        // spacer height.
        setStatus(status)
        contentLayout.getUpperPartHeight()
    }

    /**
     * When a free scroll has come to rest between the extended and beyond-title positions
     * (inclusive), it is snapped to BEYOND_TITLE; outside that range nothing changes.
     */
    private fun updateBeyondTitleStatus() {
        if (status == Status.ABOVE_TITLE) {
            val extendedScrollY = computeExtendedScrollY()
            val beyondScrollY = computeBeyondScrollY()
            if (extendedScrollY > scrollY) {
                return
            }
            if (beyondScrollY < scrollY) {
                return
            }
            setStatus(Status.BEYOND_TITLE)
        }
    }

    /**
     * 拦截分发事件，手指点在 topSpace 区域且没有落在其子View上时，不下发事件
     */
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Records the gesture start here, before any child sees the event, so onTouchEvent can
        // measure total travel on lift.
        if (ev.actionMasked == MotionEvent.ACTION_DOWN) {
            actionDownY = ev.y
            lastTouchY = ev.y
            // topSpace.height - scrollY is how much of the spacer is still visible on screen; a
            // touch above that line lands on empty spacer.
            if (ev.y < topSpace.height - scrollY) { // 手指在 topSpace 区域
                if (!isPointInTopChild(ev.x.toInt(), ev.y.toInt() + scrollY)) {
                    // Returning false on ACTION_DOWN makes the framework send the rest of this
                    // gesture elsewhere, so touches on empty spacer reach the views behind the
                    // drawer.
                    return false
                }
                scrollAnimHelper.cancelAnimation()
                return super.dispatchTouchEvent(ev)
            }
        }
        // Any touch stops a running snap animation so the finger takes over the scroll position.
        scrollAnimHelper.cancelAnimation()
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Dragging itself is left to NestedScrollView; this override only records velocity and, on
     * ACTION_UP or ACTION_CANCEL, decides which status to snap to.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val tracker = velocityTracker ?: run {
            VelocityTracker.obtain().also {
                velocityTracker = it
            }
        }
        tracker.addMovement(ev)
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                actionPointId = ev.getPointerId(0)
                logDebug("onTouchEvent : ACTION_DOWN  mActionDownY = $actionDownY")
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Movement under 10px is treated as a tap and passed to the base class without
                // snapping.
                if (abs(ev.y - actionDownY) < 10f) {
                    actionDownY = -1f
                    return super.onTouchEvent(ev)
                }
                actionDownY = -1f
                logDebug("onTouchEvent : ACTION_UP   scrollY : $scrollY")

                // Units of 1000 give pixels per second, capped at maxVelocity.
                tracker.computeCurrentVelocity(1000, maxVelocity.toFloat())
                val yVelocity = tracker.getYVelocity(actionPointId)
                tracker.recycle()
                velocityTracker = null

                // The sign is flipped because an upward finger gives negative Y velocity while
                // scrollY grows upward.
                val flingScrollY = flingToScrollY(scrollY, -yVelocity.toInt())
                when (status) {
                    // From collapsed, any predicted end above 0 expands; anything else returns to
                    // NORMAL.
                    Status.NORMAL -> {
                        if (flingScrollY > 0) {
                            smoothToStatus(Status.EXPANDED, true)
                        } else {
                            smoothToStatus(Status.NORMAL, true)
                        }
                        return true
                    }
                    // Example with extended 600, beyond 1100 and summary height 200: an end of 250
                    // (< 300) collapses, 650 (< 700) stays EXPANDED, 900 snaps to BEYOND_TITLE,
                    // and 1200 switches to ABOVE_TITLE and lets the base class fling freely.
                    Status.EXPANDED -> {
                        if (flingScrollY < computeExtendedScrollY() / 2) {
                            smoothToStatus(Status.NORMAL, true)
                            trackListener?.onTrackEnded()
                            return true
                        }
                        if (flingScrollY > computeBeyondScrollY()) {
                            status = Status.ABOVE_TITLE
                            trackListener?.onTrackStarted()
                            return super.onTouchEvent(ev)
                        }
                        if (flingScrollY < (computeExtendedScrollY() + (summaryContainer.height / 2))) {
                            smoothToStatus(Status.EXPANDED, true)
                        } else {
                            // 达到超过头部状态的滑动比例
                            smoothToStatus(Status.BEYOND_TITLE, true)
                            trackListener?.onTrackStarted()
                        }
                        return true
                    }
                    // Thresholds are the midpoint between the extended and beyond positions, then
                    // the beyond position itself. Past both, the base class continues the free
                    // scroll.
                    Status.ABOVE_TITLE -> {
                        return if (flingScrollY < (computeBeyondScrollY() + computeExtendedScrollY()) / 2) {
                            smoothToStatus(Status.EXPANDED, true)
                            true
                        } else if (flingScrollY < computeBeyondScrollY()) {
                            smoothToStatus(Status.BEYOND_TITLE, true)
                            true
                        } else {
                            super.onTouchEvent(ev)
                        }
                    }
                    // Only the finger's direction matters here: an upward velocity frees the
                    // scroll, while zero or downward velocity returns to EXPANDED.
                    Status.BEYOND_TITLE -> {
                        return if (yVelocity < 0f) {
                            status = Status.ABOVE_TITLE
                            super.onTouchEvent(ev)
                        } else {
                            smoothToStatus(Status.EXPANDED, true)
                            true
                        }
                    }
                }
            }
            MotionEvent.ACTION_MOVE -> {
                lastTouchY = ev.y
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Every scroll change, including animated and programmatic ones, reports progress and the raw
     * scrollY.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        notifyScrollProgress(scrollY)
        scrollChangedListener?.onBeyondScroll(scrollY)
    }

    // 分别对应上下半部分滑动回调
    private fun notifyScrollProgress(y: Int) {
        // Zero or negative scroll means fully collapsed: anchor progress 1 and extended progress
        // 0.
        if (y <= 0) {
            scrollChangedListener?.onAnchorProgress(1f)
            scrollChangedListener?.onExtendedProgress(0f)
            return
        }
        val extendedStatusScrollY = computeExtendedScrollY()
        val beyondStatusScrollY = computeBeyondScrollY()
        when {
            // Anchor progress falls linearly from 1 to 0 between scroll 0 and the extended
            // position. Example: extended 600 and y 150 give 1 - 150/600 = 0.75.
            y <= extendedStatusScrollY -> {
                scrollChangedListener?.onExtendedProgress(0f)
                val anchorY = 0 + extendedStatusScrollY
                val anchorTop = y + 0
                scrollChangedListener?.onAnchorProgress(1 - anchorTop.toFloat() / anchorY)
            }
            y > beyondStatusScrollY -> {
                scrollChangedListener?.onExtendedProgress(1f)
            }
            // Extended progress rises from 0 to 1 between the extended and beyond positions.
            // Example: 600..1100 and y 850 give 250/500 = 0.5.
            y > extendedStatusScrollY -> {
                scrollChangedListener?.onAnchorProgress(0f)
                val totalExtended = beyondStatusScrollY - extendedStatusScrollY
                val targetExtended = y - extendedStatusScrollY
                scrollChangedListener?.onExtendedProgress(targetExtended.toFloat() / totalExtended)
            }
        }
    }

    /**
     * A positive extendedAnchor switches computeExtendedScrollY from title-based to anchor-based.
     * Any value passed through setExtendedAnchor is at least normalAnchor, so it is positive
     * whenever normalAnchor is.
     */
    private fun hasExtendedAnchor(): Boolean {
        return extendedAnchor > 0
    }

    override val extendedStatusScrollY: Int
        get() = computeExtendedScrollY()

    override val beyondStatusScrollY: Int
        get() = computeBeyondScrollY()

    /**
     * Refusing nested scrolls keeps children's scrolling from moving the drawer through the
     * nested-scroll protocol.
     */
    override fun onStartNestedScroll(child: View, target: View, nestedScrollAxes: Int, type: Int): Boolean {
        // disable embed scroll
        return false
    }
    private fun computeExtendedScrollY(): Int {
        return if (hasExtendedAnchor()) {
            // Example: measuredHeight 2000 with a 1000px spacer gives contentHeight 1000. With
            // extendedAnchor 0.8 and 1800px of content, min(1800, 1600) - 1000 = 600.
            minOf(contentLayout.getContentHeight() + summaryContainer.measuredHeight, (measuredHeight * extendedAnchor).toInt()) - contentHeight
        } else {
            // Without an extended anchor, expanding scrolls until the spacer is hidden up to the
            // title.
            topSpace.layoutParams.height - titleHeight
        }
    }

    /**
     * 超过标题滑动位置
     */
    private fun computeBeyondScrollY(): Int {
        // Hides the spacer up to the title, then scrolls further by the beyond-title offset.
        return topSpace.layoutParams.height - titleHeight + resolveBeyondTitleOffset()
    }

    /**
     * 超过标题滑动位置偏移量
     */
    private fun resolveBeyondTitleOffset(): Int {
        return if (beyondTitleOffset > 0) {
            beyondTitleOffset
        } else if (summaryContainer.height > 0) {
            summaryContainer.height
        } else {
            upperPartHeight
        }
    }

    /**
     * 内容高度, 抽屉总高度 - 联动高度
     */
    override val contentHeight: Int
        get() = measuredHeight - (topSpace.layoutParams?.height ?: topSpace.measuredHeight)

    override val upperPartHeight: Int
        get() = contentLayout.getUpperPartHeight()

    /**
     * 代理初速度，计算fling轨迹，返回计算终点在y轴的位置
     */
    private fun flingToScrollY(currScrollY: Int, velocityY: Int): Int {
        scroller.abortAnimation()
        // Runs an unbounded fling only to read its predicted final Y; the preceding abort discards
        // any earlier fling state.
        scroller.fling(0, currScrollY, 0, velocityY, 0, 0, Int.MIN_VALUE, Int.MAX_VALUE, 0, 0)
        return scroller.finalY
    }

    private fun isStatus(s: Status): Boolean {
        return status == s
    }

    /**
     * Animated counterpart of setStatus. The status field changes before the animation starts, and
     * listeners hear of a change only when the status differs. ABOVE_TITLE leaves the scroll where
     * it is.
     */
    private fun smoothToStatus(s: Status, isFinish: Boolean = false) {
        Log.d("FeatureXPanelScrollView", "smoothToStatus : $s")
        val oldStatus = status
        status = s
        when (s) {
            Status.NORMAL -> animToScroll(scrollY, 0)
            Status.EXPANDED -> animToScroll(scrollY, computeExtendedScrollY())
            Status.BEYOND_TITLE -> animToScroll(scrollY, computeBeyondScrollY())
            Status.ABOVE_TITLE -> {}
        }
        if (oldStatus != s) {
            scrollChangedListener?.onStatusChanged(oldStatus, s, isFinish)
        }
    }

    /**
     * Jumps scrollY immediately. updateTopSpace also calls it with the current status to
     * re-position after size changes.
     */
    private fun setStatus(s: Status) {
        val oldStatus = status
        status = s
        when (s) {
            Status.NORMAL -> scrollY = 0
            Status.EXPANDED -> {
                scrollY = computeExtendedScrollY()
                Log.d("FeatureXPanelScrollView", "extendedStatusScrollY():${computeExtendedScrollY()}")
            }
            Status.BEYOND_TITLE -> scrollY = computeBeyondScrollY()
            Status.ABOVE_TITLE -> {}
        }
        if (oldStatus != s) {
            scrollChangedListener?.onStatusChanged(oldStatus, s)
        }
        Log.d("FeatureXPanelScrollView", "setStatus : $s, scrollY : $scrollY")
    }

    // --------------------------- 平滑动画 ---------------------------
    private fun animToScroll(start: Int, end: Int): Boolean {
        // With no distance to cover, onScrollStarted fires at once and false is returned;
        // otherwise onScrollStarted fires when the animation ends.
        logDebug("animToScroll start : $start end : $end")
        if (start == end) {
            scrollChangedListener?.onScrollStarted()
            return false
        }
        scrollAnimHelper.startScroll(start, end, object : ScrollAnimHelper.EndListener {
            override fun onEnd() {
                scrollChangedListener?.onScrollStarted()
            }

        })
        return true
    }

    /**
     * 坐标点是否落在 topSpace 的子View内
     */
    private fun isPointInTopChild(x: Int, y: Int): Boolean {
        // Coordinates are compared against each child's bounds inside topSpace. The comparisons
        // are strict, so points on an edge miss, and a null child ends the search with false.
        val childCount = topSpace.childCount
        if (childCount == 0) {
            return false
        }
        for (i in 0 until childCount) {
            topSpace.getChildAt(i)?.run {
                if (x > left && x < right) {
                    if (y > top && y < bottom) {
                        return true
                    }
                }
            } ?: return false
        }
        return false
    }

    /**
     * Returns false when already EXPANDED; otherwise it starts the animation to EXPANDED and
     * returns true.
     */
    override val isExpanded: Boolean
        get() {
            if (isStatus(Status.EXPANDED)) {
                return false
            }
            smoothToStatus(Status.EXPANDED)
            return true
        }

    override fun animateToStatus(status: Status, animate: Boolean) {
        if (animate) {
            smoothToStatus(status)
            return
        }
        setStatus(status)
    }

    override val currentStatus: Status
        get() = status

    /**
     * Zeroes normalAnchor at once; the derived anchor replaces it on the next content size change,
     * and only if b is true.
     */
    override fun setSecondCardAutoDisplay(b: Boolean) {
        normalAnchor = 0f
        secondCardAutoDisplay = b
    }

    /**
     * Pushes the current progress immediately so a new listener starts in sync.
     */
    override fun setScrollChangedListener(listener: XPanelScrollChangedListener) {
        scrollChangedListener = listener
        notifyScrollProgress((scrollY))
    }

    override fun addSummaryViewAt(view: View, index: Int, params: ViewGroup.LayoutParams) {
        contentLayout.addUpperView(view, index, params)
    }

    override fun addSummaryView(view: View, params: ViewGroup.LayoutParams) {
        contentLayout.updateUpperView(view, params)
    }

    override fun setLowerPart(layout: IXPanelSecondLayout) {
        lowerPart = layout
        contentLayout.setLowerPartView(layout.view)
    }


    override val currentScrollY: Int
        get() = scrollY

    /**
     * Unchanged values are ignored. The recompute is posted so it runs on a later main-thread
     * turn, after the new height has been requested.
     */
    override fun setPaddingBottom(px: Int) {
        if (px == paddingBottom) {
            return
        }
        paddingBottom = px
        paddingBottomView.updateLayoutParams { height = px }
        post {
            updateTopSpace()
        }
    }

    /**
     * Only stores the offset; it is read the next time the beyond-title position is computed.
     */
    fun setBeyondTitleOffset(beyondTitleOffset: Int) {
        this.beyondTitleOffset = beyondTitleOffset
    }

    fun setTrackListener(trackListener: IFeatureXPanelCore.XPanelTrackListener) {
        this.trackListener = trackListener
    }

    // 调试日志，当前不输出
    private fun logDebug(msg: String) {
    }

}
