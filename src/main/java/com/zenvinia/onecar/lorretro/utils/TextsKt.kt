/*
 * Null-safe TextView setters that skip null or blank text: one leaves the view unchanged, one
 * makes it INVISIBLE and one makes it GONE. The Boolean results say whether the text was shown.
 */
package com.zenvinia.onecar.lorretro.utils

import android.view.View
import android.widget.TextView

fun TextView?.setTextIfPresent(text: CharSequence?): Boolean {
    if (this == null) return false
    if (text.isNullOrBlank()) return false
    this.text = text
    return true
}

fun TextView?.setTextOrInvisible(text: CharSequence?) {
    if (this == null) {
        return
    }
    if (text.isNullOrBlank()) {
        this.visibility = View.INVISIBLE
    } else {
        this.text = text
        this.visibility = View.VISIBLE
    }
}

// setTextOrDefault stands once, in TextKit.kt (same package).

fun TextView?.setTextWithTransform(
    text: CharSequence?,
    transform: (TextView.(CharSequence) -> Boolean)? = null
): Boolean {
    if (this == null) {
        return false
    }
    if (text.isNullOrBlank()) {
        this.visibility = View.GONE
        return false
    }

    // A transform that returns true has set the text itself; a null transform, or one that returns
    // false, falls back to the raw text.
    val result = transform?.invoke(this, text) == true
    if (!result) {
        this.text = text
    }
    this.visibility = View.VISIBLE
    return true
}
