@file:JvmName("UiUtilsKt")

package com.sdk.address.util

import android.content.Context
import android.graphics.Color

/**
 * Stands in for the missing UI helpers of the address pages: dp to px, screen width, colour
 * parsing that does not throw, and null-or-empty checks.
 */
object UiUtils {
    @JvmStatic
    fun dipToPx(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dip2px(context: Context?, dp: Float): Int = dp2px(context, dp)

    @JvmStatic
    fun dp2px(context: Context?, dp: Float): Int {
        val density = context?.resources?.displayMetrics?.density ?: 1f
        return (dp * density + 0.5f).toInt()
    }

    @JvmStatic
    fun getScreenWidth(context: Context?): Int = context?.resources?.displayMetrics?.widthPixels ?: 0

    /** The colour of a "#rrggbb"/"#aarrggbb" text, or transparent when it is empty or not a colour. */
    @JvmStatic
    fun safeParseColor(color: String?): Int {
        if (color.isNullOrEmpty()) return Color.TRANSPARENT
        return try {
            Color.parseColor(color)
        } catch (e: IllegalArgumentException) {
            Color.TRANSPARENT
        }
    }
}

fun isNotNullOrEmpty(text: CharSequence?): Boolean = !text.isNullOrEmpty()

