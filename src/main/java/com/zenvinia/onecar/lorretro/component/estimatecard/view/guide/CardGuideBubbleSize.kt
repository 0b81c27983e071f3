/*
 * Keeps the last rect given to fillBubbleRect and reports its width, left and top, each zero until
 * a rect is set.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import android.graphics.Rect

/**
 * 卡片引导气泡的大小计算器
 */
class CardGuideBubbleSize : IGuideBubbleSize {

    private var rect: Rect? = null

    override fun getWidth(): Int =
        rect?.width() ?: 0

    override fun getLeftMargin(): Int =
        rect?.left ?: 0

    override fun getTopMargin(): Int =
        rect?.top ?: 0

    override fun fillBubbleRect(rect: Rect) {
        this.rect = rect
    }
}
