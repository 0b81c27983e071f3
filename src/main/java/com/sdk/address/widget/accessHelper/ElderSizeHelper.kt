package com.sdk.address.widget.accessHelper

import android.widget.ImageView

/**
 * 适配老年人模式大小
 */
fun ImageView.resize(size: Float) {
    val lp = layoutParams
    // Truncates the scaled size, e.g. width 45 at size 1.5 becomes 67.
    lp.width = (lp.width * size).toInt()
    lp.height = (lp.height * size).toInt()
    // Reassigning makes the view re-layout with the changed size.
    layoutParams = lp
}
