/*
 * Kotlin helpers for null-aware checks, bounded list access, swallowing exceptions, dp-to-pixel
 * conversion, setting margins and applying "#RRGGBB" or "#AARRGGBB" colour strings. The colour
 * setters go through parseColor, which returns Int.MIN_VALUE for input it cannot use, and in that
 * case the target view or drawable is left unchanged.
 */
package com.sdk.address.util

import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/**
 * The literal text "null" is also counted as empty.
 */
fun CharSequence?.isNotNullOrEmpty(): Boolean = !(this.isNullOrEmpty() || "null" == this)

fun <T> List<T>?.safeGet(position: Int): T? {
    if (this == null) {
        return null
    }
    // Returns null when the position is at or past the end.
    if (this.size <= position) {
        return null
    }
    return this[position]
}

fun Collection<*>?.isNotNullOrEmpty(): Boolean = !(this.isNullOrEmpty())

inline fun String?.runIfNotNullOrEmpty(block: (String) -> Unit) {
    // Strings that are only whitespace are skipped too, unlike in isNotNullOrEmpty.
    if (this.isNullOrBlank()) return
    block.invoke(this)
}

/**
 * Any Exception from the block is swallowed, so callers get no sign that it failed.
 */
fun tryCatch(block: () -> Unit) {
    try {
        block.invoke()
    } catch (e: Exception) {
    }
}

fun <T : TextView> T.setTColor(color: String?) {
    val v = parseColor(color)
    // matchColor lets through a valid colour whose value equals the sentinel, since #80000000
    // parses to Int.MIN_VALUE.
    if (v != Int.MIN_VALUE || matchColor(color)) {
        this.setTextColor(v)
    }
}

fun <T : GradientDrawable> T.setColor(color: String?) {
    val v = parseColor(color)
    if (v != Int.MIN_VALUE || matchColor(color)) {
        this.setColor(v)
    }
}

fun <T : GradientDrawable> T.setStrokeColor(width: Int, color: String?) {
    val v = parseColor(color)
    if (v != Int.MIN_VALUE || matchColor(color)) {
        this.setStroke(width, v)
    }
}

fun Float.dp2px(): Float {
    // Uses the system display metrics rather than a particular context's.
    val r = Resources.getSystem().displayMetrics
    val px = TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this,
        r
    )
    return px
}

fun Int.dp2px(): Int {
    // Truncates toward zero; for example, 3 at density 1.5 gives 4.5, which becomes 4.
    return this.toFloat().dp2px().toInt()
}

fun parseColor(color: String?, def: Int): Int {
    // def is returned when the string fails matchColor or when Color.parseColor throws.
    var co = def
    tryCatch {
        if (matchColor(color)) {
            co = Color.parseColor(color)
        }
    }
    return co
}

fun parseColor(color: String?): Int = parseColor(color, Int.MIN_VALUE)
fun matchColor(color: String?): Boolean {
    return if (!color.isNullOrEmpty()) {
        // Exactly 6 or 8 hex digits after '#' are accepted; a string like "#FFF" fails and gives
        // the default.
        val re = "^#([0-9a-fA-F]{6})$"
        val re8 = "^#([0-9a-fA-F]{8})$"
        color.matches(re.toRegex()) || color.matches(re8.toRegex())
    } else false
}

fun View.setMarginTop(topMarginDp: Int) {
    // The cast throws if the view's layout params are not MarginLayoutParams, and the value is
    // assigned as given without dp conversion.
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.topMargin = topMarginDp
    this.layoutParams = layoutParams
}

fun View.setMarginBottom(bottomMarginDp: Int) {
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.bottomMargin = bottomMarginDp
    this.layoutParams = layoutParams
}

fun View.setMarginLeft(leftMarginDp: Int) {
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.leftMargin = leftMarginDp
    this.layoutParams = layoutParams
}

fun View.setMarginRight(rightMarginDp: Int) {
    val layoutParams = this.layoutParams as ViewGroup.MarginLayoutParams
    layoutParams.rightMargin = rightMarginDp
    this.layoutParams = layoutParams
}
