/*
 * Null-tolerant extension functions that read and write a view's size and margins through its
 * layout params, plus a check of how much of a view shows on screen. Margin reads fall back to 0,
 * and margin or size writes do nothing, when the receiver is null or its params are not
 * MarginLayoutParams; setWidth and setHeight only need some params. Every writer changes the
 * existing params object and then assigns it back to the view, because setting layoutParams is
 * what makes the view request a new layout.
 */
@file:JvmName("ViewUtils")

package com.didi.nav.driving.sdk.base.utils

import android.graphics.Rect
import android.view.View
import android.view.ViewGroup

/**
 * Measured width plus horizontal margins, so it only has meaning after a measure pass; for
 * example, measured 100 with margins 8 and 12 gives 120. A null view gives 0, and params without
 * margins give the bare measured width.
 */
fun View?.getActualWidth(): Int {
    val width = this?.measuredWidth ?: 0
    val params = this?.layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        width + params.leftMargin + params.rightMargin
    } else {
        width
    }
}

/**
 * Vertical counterpart of getActualWidth: it adds the top and bottom margins to the measured
 * height.
 */
fun View?.getActualHeight(): Int{
    val height = this?.measuredHeight ?: 0
    val params = this?.layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        height + params.topMargin + params.bottomMargin
    } else {
        height
    }
}

/**
 * Each margin reader returns 0 both for a null view and for params that carry no margins, so a 0
 * result does not prove that a margin of 0 was set.
 */
fun View?.getMarginLeft(): Int {
    val params = this?.layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        params.leftMargin
    } else 0
}

fun View?.getMarginTop(): Int {
    val params = this?.layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        params.topMargin
    } else 0
}

fun View?.getMarginRight(): Int {
    val params = this?.layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        params.rightMargin
    } else 0
}

fun View?.getMarginBottom(): Int {
    val params = this?.layoutParams
    return if (params is ViewGroup.MarginLayoutParams) {
        params.bottomMargin
    } else 0
}


/**
 * Writes one margin and then reassigns the params so that a new layout is requested; the call is
 * silently ignored when the params have no margins.
 */
fun View?.setMarginLeft(leftMargin: Int) {
    val params = this?.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.leftMargin = leftMargin
        this?.layoutParams = params
    }
}

fun View?.setMarginTop(topMargin: Int) {
    val params = this?.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.topMargin = topMargin
        this?.layoutParams = params
    }
}

fun View?.setMarginRight(rightMargin: Int) {
    val params = this?.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.rightMargin = rightMargin
        this?.layoutParams = params
    }
}

fun View?.setMarginBottom(bottomMargin: Int) {
    val params = this?.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.bottomMargin = bottomMargin
        this?.layoutParams = params
    }
}

/**
 * Only acts when the params support margins, unlike setWidth and setHeight, which accept any
 * params; width and height may also be the MATCH_PARENT or WRAP_CONTENT constants.
 */
fun View?.setSize(width: Int, height: Int) {
    val params = this?.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.width = width
        params.height = height
        this?.layoutParams = params
    }
}

fun View?.setMargin(
    leftMargin: Int, topMargin: Int, rightMargin: Int, bottomMargin: Int
) {
    val params = this?.layoutParams
    if (params is ViewGroup.MarginLayoutParams) {
        params.leftMargin = leftMargin
        params.topMargin = topMargin
        params.rightMargin = rightMargin
        params.bottomMargin = bottomMargin
        this?.layoutParams = params
    }
}

/***
 * 是否可见的view占 指定view的一半以上
 */
fun View?.isHalfVisible(): Boolean {
    return isVisibleByRatio(0.5f)
}


/**
 * 是否可见的view占 指定view的比例超过指定比例（0~1）
 */
fun View?.isVisibleByRatio(ratio: Float): Boolean {
    var isHalfVisible = false
    // Uses the laid-out width and height, so a null view or one not yet laid out counts as not
    // visible; the zero check also keeps the division below away from zero.
    if (this != null && width != 0 && height != 0) {
        val rect = Rect()
        // getGlobalVisibleRect fills rect with the part of the view that shows on screen and
        // returns false when none of it shows.
        val visible = getGlobalVisibleRect(rect)
        if (visible) {
            val visibleHeight = rect.bottom - rect.top
            val visibleWidth = rect.right - rect.left
            val visibleArea = visibleHeight * visibleWidth
            val totalArea = width * height
            val radio = (visibleArea / (totalArea * 1f))
            // The test is strictly greater: a 100 by 200 view with a 100 by 120 visible rect gives
            // 12000 / 20000 = 0.6 and passes 0.5, while exactly half gives false.
            isHalfVisible = radio - ratio > 0f
        }
    }
    return isHalfVisible
}

fun View?.setWidth(width: Int) {
    if (this != null) {
        // Any params type works here; a view that has no params is left untouched.
        val params = layoutParams ?: return
        params?.width = width
        layoutParams = params
    }
}

fun View?.setHeight(height: Int) {
    if (this != null) {
        val params = layoutParams ?: return
        params?.height = height
        layoutParams = params
    }
}
