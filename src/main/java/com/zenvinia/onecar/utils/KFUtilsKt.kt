/*
 * Kotlin extensions that Java reaches through KFUtilsKt. They strip null values from a map, run a
 * block on a possibly null receiver, add a view after detaching it from its old parent, and size
 * an ImageView from a drawable's aspect ratio.
 */
@file:JvmName("KFUtilsKt")

package com.zenvinia.onecar.utils

import android.view.View
import android.view.ViewGroup

fun HashMap<String, Any?>.filterNullValue(): HashMap<String, Any?> {
    // removes entries whose value is null, in place
    this.values.removeAll(sequenceOf(null))
    // Returns the same map so calls can be chained.
    return this
}


fun <T, R> T.runIfNotNull(block: (T) -> R): R? {
    // T has no bound, so the receiver may be null. A null receiver returns null without running
    // block.
    return this?.let { block(it) }
}

fun ViewGroup.notContainsAndSafeAddView(childView: View?, lp: ViewGroup.LayoutParams?, index: Int = -1) {
    if (childView == null) return
    // indexOfChild only checks direct children, so a view nested deeper is still moved here.
    if (indexOfChild(childView) == -1) {
        safeAddView(childView, lp, index)
    }
}

fun ViewGroup.safeAddView(childView: View?, lp: ViewGroup.LayoutParams?, index: Int = -1) {
    if (childView == null) return
    // The view is detached first, because addView throws if the child already has a parent.
    childView.parent?.run {
        if (this is ViewGroup) {
            removeView(childView)
        }
    }
    // An index of -1 appends the view at the end.
    if (index != -1) {
        addView(childView, index, lp)
    } else {
        addView(childView, lp)
    }
}

/**
 * 按图片宽高比设置宽度: the view gets [height] px high and as wide as the image's aspect ratio asks.
 */
fun android.widget.ImageView.setImageViewRatioWidth(resource: android.graphics.drawable.Drawable, height: Float) {
    // For example, a 200×100 drawable with height 50 gives a 50-pixel-high, 100-pixel-wide view.
    val sourceW = resource.intrinsicWidth
    val sourceH = resource.intrinsicHeight
    // Drawables with no intrinsic size report zero or less, which leaves the view unchanged. This
    // also avoids dividing by zero.
    if (sourceW <= 0 || sourceH <= 0) {
        return
    }
    val lp = layoutParams ?: return
    lp.height = height.toInt()
    lp.width = (height * sourceW / sourceH).toInt()
    // Reassigning layoutParams makes the view lay itself out again with the new size.
    layoutParams = lp
}
