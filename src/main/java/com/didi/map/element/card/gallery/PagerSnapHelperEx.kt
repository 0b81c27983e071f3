/*
 * Snaps a horizontal RecyclerView pager to the child whose center is nearest a reference line that
 * moves with the last scroll direction. The scroll listener added in attachToRecyclerView records
 * whether the last dx was positive, and findSnapView reads that flag to place the line.
 */
package com.didi.map.element.card.gallery

import android.view.View

import androidx.recyclerview.widget.OrientationHelper
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView

class PagerSnapHelperEx : PagerSnapHelper() {

    /**
     * True after a scroll with positive dx and false after zero or negative dx, so a scroll event
     * with dx 0 counts as backward.
     */
    private var scrollForward = true
    var snapToNextViewPercent = 0.5f

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            scrollForward = dx > 0
        }
    }

    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        recyclerView?.addOnScrollListener(scrollListener)
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        val orientationHelper = OrientationHelper.createHorizontalHelper(layoutManager)
        var closestChild: View? = null
        // Holds the smallest center distance found so far, not a line position.
        var startLine = Int.MAX_VALUE
        val childCount = layoutManager.childCount

        // If no children is attached then no snap view can be obtained
        if (childCount == 0) return null

        // Snap to the child whose center is closest to a reference line,
        // placed according to the last scroll direction and snapToNextViewPercent.
        val decoratedStartLine = if (scrollForward) {
            val childStart: Int = orientationHelper.startAfterPadding
            // Example: with startAfterPadding 0, totalSpace 1000 and percent 0.3, the line is at
            // 700 going forward and 300 going backward; the default 0.5 puts both at 500.
            val parentEnd: Int = (orientationHelper.totalSpace * (1 - snapToNextViewPercent)).toInt()
            childStart + parentEnd
        } else {
            val childStart: Int = orientationHelper.startAfterPadding
            val parentEnd: Int = (orientationHelper.totalSpace * snapToNextViewPercent).toInt()
            childStart + parentEnd
        }

        for (i in 0 until childCount) {
            val child = layoutManager.getChildAt(i)
            val decoratedStart = orientationHelper.getDecoratedStart(child)
            val decoratedMeasurement = orientationHelper.getDecoratedMeasurement(child)
            val childCenter: Int = decoratedStart + decoratedMeasurement / 2
            val distanceOnStartLine: Int = Math.abs(childCenter - decoratedStartLine)

            // Strict less-than keeps the earliest child when distances tie.
            if (distanceOnStartLine < startLine) {
                startLine = distanceOnStartLine
                closestChild = child
            }
        }
        return closestChild
    }
}
