/*
 * Computes how much of a View's height is on screen, as a whole-number percent from 0 to 100.
 */
@file:JvmName("BaseExhibitionPresenterKt")

package com.zenvinia.onecar.lorretro.component.xpanel.exhibition

import android.graphics.Rect
import android.view.View

/**
 * [View] 可见部分的高度占整体高度的百分比
 */
internal fun View.visibilityPercent(): Int {
    val rect = Rect()
    if (getLocalVisibleRect(rect)) {
        val h = height
        val isVisibleTopVisible = rect.top > 0
        val isVisibleBottomVisible = rect.bottom in 1..(h - 1)

        return when {
            // The top is clipped first. For example, with h = 200 and rect.top = 50 this gives 100
            // * 150 / 200 = 75; with rect.top = 0 and rect.bottom = 80 the next branch gives 40.
            isVisibleTopVisible -> 100 * (h - rect.top) / h
            isVisibleBottomVisible -> 100 * rect.bottom / h
            else -> 100
        }
    } else {
        return 0
    }
}
