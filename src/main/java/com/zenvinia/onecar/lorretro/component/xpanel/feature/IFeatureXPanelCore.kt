/*
 * Declares the scrolling core of the feature panel. It has an upper part built from summary views,
 * a lower part supplied through setLowerPart, and a scroll position that two anchors divide into
 * the states of Status. Implementations report state changes and progress to the listener passed
 * to setScrollChangedListener. They also expose the current scroll offset and the heights of the
 * upper part and of the whole content.
 */
package com.zenvinia.onecar.lorretro.component.xpanel.feature

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.zenvinia.onecar.lorretro.component.xpanel.view.IXPanelSecondLayout

interface IFeatureXPanelCore {

    /**
     * The lower part is supplied from outside as an IXPanelSecondLayout, not built by the core.
     */
    fun setLowerPart(lowerPart: IXPanelSecondLayout)

    fun addSummaryView(view: View, params: ViewGroup.LayoutParams)

    fun addSummaryViewAt(view: View, index: Int, params: ViewGroup.LayoutParams)

    val summaryContainer: FrameLayout

    fun setPaddingBottom(paddingBottom: Int)

    fun animateToStatus(status: Status, animate: Boolean)

    fun setSecondCardAutoDisplay(secondCardAutoDisplay: Boolean)

    fun setScrollChangedListener(listener: XPanelScrollChangedListener)

    val extendedStatusScrollY: Int

    val beyondStatusScrollY: Int

    /**
     * 设置锚点偏移量，一上一下
     */
    fun setExtendedAnchor(dy: Float)

    fun setNormalAnchor(dy: Float)

    /**
     * 当前状态
     */
    val currentStatus: Status

    /**
     * 当前滚动位置
     */
    val currentScrollY: Int

    /**
     * Exhibition + SummaryContainer 高度，即滚动条的上部展示区域高度
     */
    val upperPartHeight: Int

    /**
     * 滚动区域总高度
     */
    val contentHeight: Int

    /**
     * 获取是否已经超过锚点
     */
    val isExpanded: Boolean

    var titleHeight: Int

    /**
     * fromScroll defaults to false, so a caller that omits it reports the change as programmatic
     * rather than from a drag.
     */
    interface XPanelScrollChangedListener{
        /**
         * 滑动状态变化
         */
        fun onStatusChanged(oldStatus: Status, newStatus: Status, fromScroll: Boolean = false)

        /**
         * 到达锚点位置
         */
        fun onAnchorProgress(progress: Float)

        fun onScrollStarted()

        /**
         * y 在锚点之间
         */
        fun onExtendedProgress(progress: Float)

        /**
         * y > 锚点
         *
         * @param y 当前位置
         */
        fun onBeyondScroll(y: Int)

        /**
         * 滚动位置变化
         */
        fun onScrollChanged(scrollY: Int)
    }

    enum class Status {
        //在被两个锚点所隔开的空间中
        NORMAL,
        // 在第一个展开区域
        EXPANDED,
        // 在第二个展开区域
        BEYOND_TITLE,
        // 完全收起
        ABOVE_TITLE
    }

    interface XPanelTrackListener {
        fun onTrackStarted()
        fun onTrackEnded()
    }
}
