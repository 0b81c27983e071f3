/*
 * Caps its own measured height at a size read from the maxHeight attribute of the RecyclerViewMax
 * styleable. While a nested scroll runs, it stops the nearest CommonScrollLineLayout ancestor from
 * intercepting scrolls. The typed nested-scroll overloads forward to the untyped ones, so the
 * ancestor is told to stop intercepting when a nested scroll starts and to resume when it stops,
 * whatever the scroll type.
 */
package com.sdk.address.address.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.sdk.address.R

class CommonGuideRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        applyAttributes(attrs)
    }

    /**
     * -1 means no cap. It stays -1 for the one-argument constructor and when the attribute is
     * missing.
     */
    private var maxHeight = -1

    private fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        invalidate()
    }

    fun applyAttributes(attributeSet: AttributeSet?) {
        attributeSet ?: return
        val a = context.obtainStyledAttributes(attributeSet, R.styleable.RecyclerViewMax)
        // getDimension returns pixels as a float, which is truncated here; for example, 150.7px
        // becomes 150.
        val maxHeight = a.getDimension(R.styleable.RecyclerViewMax_maxHeight, -1f).toInt()
        setMaxHeight(maxHeight)
        a.recycle()
    }

    override fun startNestedScroll(axes: Int): Boolean {
        // 嵌套滚动开始时，让外层 CommonScrollLineLayout 不拦截滚动
        val startNestedScroll = super.startNestedScroll(axes)
        if (startNestedScroll) {
            // Runs only when super accepted the nested scroll. It walks up the parent chain to the
            // first CommonScrollLineLayout, so any ViewGroups in between are skipped.
            var p = parent
            while (p != null) {
                if (p is CommonScrollLineLayout) {
                    p.requestDisallowInterceptScroll(true)
                    break
                }
                p = p.parent
            }
        }
        return startNestedScroll
    }

    override fun startNestedScroll(axes: Int, type: Int): Boolean {
        // The scroll type is dropped, so the untyped override above, with its ancestor handling,
        // serves every type.
        return startNestedScroll(axes)
    }

    override fun stopNestedScroll() {
        // 嵌套滚动结束时，恢复外层 CommonScrollLineLayout 的拦截
        super.stopNestedScroll()
        // Unlike start, this runs on every stop call, whether or not a nested scroll had begun.
        var p = parent
        while (p != null) {
            if (p is CommonScrollLineLayout) {
                p.requestDisallowInterceptScroll(false)
                break
            }
            p = p.parent
        }
    }

    override fun stopNestedScroll(type: Int) {
        stopNestedScroll()
    }

    override fun dispatchNestedScroll(
        dxConsumed: Int,
        dyConsumed: Int,
        dxUnconsumed: Int,
        dyUnconsumed: Int,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        // Forwards to the untyped super call, dropping the type.
        return super.dispatchNestedScroll(
            dxConsumed,
            dyConsumed,
            dxUnconsumed,
            dyUnconsumed,
            offsetInWindow
        )
    }

    override fun dispatchNestedPreScroll(
        dx: Int,
        dy: Int,
        consumed: IntArray?,
        offsetInWindow: IntArray?,
        type: Int
    ): Boolean {
        return super.dispatchNestedPreScroll(dx, dy, consumed, offsetInWindow)
    }

    override fun hasNestedScrollingParent(type: Int): Boolean {
        return super.hasNestedScrollingParent()
    }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightSpec = heightSpec
        val specSize = MeasureSpec.getSize(heightSpec)
        val specMode = MeasureSpec.getMode(heightSpec)
        // Only the size is lowered and the mode is kept, except that an unspecified mode becomes
        // AT_MOST. Example: maxHeight 300px and an AT_MOST 500px spec give AT_MOST 300px.
        if (maxHeight != -1 && (specSize > maxHeight || specMode == MeasureSpec.UNSPECIFIED)) {
            val maxMeasureSpec = MeasureSpec.makeMeasureSpec(
                maxHeight,
                if (specMode == MeasureSpec.UNSPECIFIED) MeasureSpec.AT_MOST else specMode
            )
            heightSpec = maxMeasureSpec
        }
        super.onMeasure(widthSpec, heightSpec)
    }
}
