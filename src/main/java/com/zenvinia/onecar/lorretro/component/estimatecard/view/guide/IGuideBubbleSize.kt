/*
 * Gives HighLightingView the bubble's left margin, the anchor's top distance and the bubble width.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import android.graphics.Rect

interface IGuideBubbleSize {

    fun getLeftMargin(): Int

    /**
     * 距离屏幕顶端距离
     */
    fun getTopMargin(): Int

    /**
     * 气泡框宽度
     */
    fun getWidth(): Int

    /**
     * 给气泡框赋值
     */
    fun fillBubbleRect(bubbleRect: Rect)
}
