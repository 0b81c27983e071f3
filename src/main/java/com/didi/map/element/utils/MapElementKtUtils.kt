/*
 * Checks and parses hex color strings of the form "#RRGGBB" or "#AARRGGBB" and applies them to
 * drawables and text views. parseColor returns Int.MIN_VALUE as a "no color" signal, so callers
 * leave the view unchanged when the input is null or malformed.
 */
package com.didi.map.element.utils

import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.widget.TextView

/**
 * ui相关的工具
 */

fun matchColor(color: String?): Boolean {
    color ?: return false
    // Only exactly 6 or 8 hex digits after '#' pass, so "#FFF" and named colors such as "red" are
    // rejected even though Color.parseColor accepts names.
    return color.matches(Regex("^#([0-9a-fA-F]{6})$")) || color.matches(Regex("^#([0-9a-fA-F]{8})$"))
}

fun parseColor(color: String?): Int {
    var result = Int.MIN_VALUE
    tryCatch {
        if (matchColor(color)) {
            result = Color.parseColor(color)
        }
    }
    return result
}

fun <T : GradientDrawable> T.setColor(color: String?) {
    val parseColor = parseColor(color)
    if (parseColor != Int.MIN_VALUE) {
        this.setColor(parseColor)
    } else if (matchColor(color)) {
        this.setColor(parseColor)
    }
}

fun <T : GradientDrawable> T.setStrokeColor(width: Int, color: String?) {
    val parseColor = parseColor(color)
    if (parseColor != Int.MIN_VALUE) {
        this.setStroke(width, parseColor)
    } else if (matchColor(color)) {
        this.setStroke(width, parseColor)
    }
}

fun <T : TextView> T.setTColor(color: String?) {
    val parseColor = parseColor(color)
    if (parseColor != Int.MIN_VALUE) {
        this.setTextColor(parseColor)
    } else if (matchColor(color)) {
        this.setTextColor(parseColor)
    }
}

/**
 * 屏蔽try代码块
 */
fun tryCatch(block: () -> Unit) {
    // Any Exception thrown by the block is swallowed, so callers only see whatever default they
    // set beforehand.
    try {
        block()
    } catch (e: Exception) {
    }
}
