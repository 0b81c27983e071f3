/*
 * Turns content text plus a list of attribute ranges into a SpannableString, coloring and bolding
 * the characters from location to location+length for each attribute.
 */
package com.didi.map.element.utils

import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan

import com.sdk.poibase.model.poi.AddressAttribute

import java.util.ArrayList

object MapElementUtils {
    fun parseContentAndColor(content: String?, attrs: ArrayList<AddressAttribute>?): SpannableString {
        // Null or empty content returns an empty span without reading attrs.
        if (content.isNullOrEmpty()) {
            return SpannableString("")
        }
        val spanString = SpannableString(content)
        // An out-of-range location or length makes setSpan throw, and the catch ends the loop
        // there; spans set before that point stay on the returned string.
        try {
            attrs?.forEach {
                if (matchColor(it.color)) {
                    spanString.setSpan(
                        ForegroundColorSpan(Color.parseColor(it.color)),
                        it.location, it.location + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
                // A font_type of 1 adds bold, so one range can get both a color and bold.
                if (it.font_type == 1) {
                    spanString.setSpan(
                        StyleSpan(Typeface.BOLD),
                        it.location, it.location + it.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } catch (e: Exception) {
        }
        return spanString
    }
}
