/*
 * Extension helpers that set a TextView's text with highlighting, or deal with empty input, and
 * report which case happened.
 */
package com.didi.unifylogin.utils

import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

/**
 * Input that is not blank goes to HighlightUtil as a string, together with size, color, font, bold
 * flag and optional second range, and the view is shown; this returns true. Null, empty or
 * whitespace-only input returns false and either runs emptyAction or hides the view, never both,
 * and the old text stays.
 */
fun TextView.highLight(input: CharSequence?,
                       @ColorInt color: Int = Color.parseColor("#FE01A2"),
                       dp: Int = 0,
                       font: Typeface? = null,
                       isBold: Boolean = false,
                       secondPart: HighlightUtil.HighlightRange? = null,
                       emptyAction: ((TextView) -> Unit)? = null): Boolean {
    if (input != null && input.isNotBlank()) {
        this.text = HighlightUtil.highlightWithTextSize(input.toString(), dp, color, font, isBold, secondPart)
        this.visibility = View.VISIBLE
        return true
    }
    if (emptyAction != null) {
        emptyAction.invoke(this)
    } else {
        this.visibility = View.GONE
    }

    return false
}

//兼容简化代码
fun TextView.highLight(input: CharSequence?,
                       @ColorInt color: Int = Color.parseColor("#FE01A2"),
                       dp: Int = 0,
                       font: Typeface? = null,
                       isBold: Boolean = false,
                       emptyAction: ((TextView) -> Unit)? = null
): Boolean {
    // Passes no second range, so callers without that argument keep the same defaults.
    return this.highLight(input, color, dp, font, isBold, null, emptyAction)
}
