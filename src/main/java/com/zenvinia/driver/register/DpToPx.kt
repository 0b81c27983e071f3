// Stands in for the missing dp-to-pixel helpers of com.zenvinia.driver.register.
package com.zenvinia.driver.register

import android.content.res.Resources

/** Pixels for dp density-independent pixels on this screen, rounded to the nearest pixel. */
fun dpToPx(dp: Int): Int = (dp * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

/** This many dp in pixels, as dpToPx(this). */
val Int.dpToPx: Int
    get() = dpToPx(this)
