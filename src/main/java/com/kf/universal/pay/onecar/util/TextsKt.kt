/*
 * Null-safe TextView extensions that set text only from non-blank input and apply or report
 * visibility to match; with a null receiver they do nothing.
 */
@file:JvmName("TextsKt")

package com.kf.universal.pay.onecar.util

import android.view.View
import android.widget.TextView
import com.didi.payment.sign.utils.ConstantKit

fun TextView?.setNotNullOrBlank(str: CharSequence?): Boolean {
    return if (this != null) {
        // The literal string "null" counts as empty; on rejection, the old text and visibility
        // stay.
        if (!str.isNullOrBlank() && "null" != str) {
            text = str
            true
        } else {
            false
        }
    } else false
}

fun TextView?.notNullOrBlankToVisible(str: CharSequence?, predicate: ((TextView, CharSequence) -> Boolean)? = null): Boolean {
    return this?.run {
        if (!str.isNullOrBlank()) {
            // A predicate that returns true takes over the text, so setText is skipped; the view
            // is shown either way.
            if (predicate == null || !predicate(this, str)) {
                setText(str)
            }
            visibility = View.VISIBLE
            true
        } else {
            visibility = View.GONE
            false
        }
    } ?: false
}

fun TextView?.visibleOrInvisible(str: CharSequence?) {
    this?.apply {
        if (ConstantKit.isNotNullOrEmpty(str?.toString())) {
            setText(str)
            visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            visibility = View.INVISIBLE
        }
    }
}

fun TextView?.setTextOrDefault(str: CharSequence?, def: CharSequence) {
    this?.text = if (str.isNullOrBlank()) def else str
}
