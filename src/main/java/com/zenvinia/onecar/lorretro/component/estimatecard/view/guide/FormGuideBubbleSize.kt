/*
 * Keeps the last rect given to fillBubbleRect and sizes the bubble to its right half: left 100 and
 * width 400 give width 200 and left margin 300.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view.guide

import android.graphics.Rect

/**
 * 螺钉新手引导样式大小
 */
class FormGuideBubbleSize : IGuideBubbleSize {

    private var rect: Rect? = null

    override fun getWidth(): Int =
        (rect?.width() ?: 0) / 2

    override fun getLeftMargin(): Int =
        (rect?.left ?: 0) + (rect?.width() ?: 0) / 2

    override fun getTopMargin(): Int =
        rect?.top ?: 0

    override fun fillBubbleRect(rect: Rect) {
        this.rect = rect
    }
}
