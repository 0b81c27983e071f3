/*
 * Applies the same colour and weight spans as SpanColorApplier1, step for step. For each usable
 * attribute it marks a range on the given SpannableString, starting at location and running length
 * characters.
 */
package com.sdk.address.address.confirm.search.card

import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import com.sdk.address.util.isValidColor
import com.sdk.poibase.model.poi.AddressAttribute

internal class SpanColorApplier2(
    private val attributeArrayList: ArrayList<AddressAttribute>,
    private val spannable: SpannableString
) : () -> Unit {
    override fun invoke() {
        for (addressAttribute in attributeArrayList) {
            if (addressAttribute != null) {
                // A rejected colour skips the attribute, so Color.parseColor below only sees
                // #RRGGBB or #AARRGGBB.
                if (isValidColor(addressAttribute.color)) {
                    val colorSpan = ForegroundColorSpan(Color.parseColor(addressAttribute.color))
                    // SPAN_EXCLUSIVE_EXCLUSIVE keeps text later inserted at either edge outside
                    // the span; location 0 and length 5 covers indices 0 to 4.
                    spannable.setSpan(
                        colorSpan,
                        addressAttribute.location,
                        addressAttribute.location + addressAttribute.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )

                    val styleSpan = StyleSpan(
                        when (addressAttribute.font_type) {
                            0 -> Typeface.NORMAL
                            else -> Typeface.BOLD
                        }
                    )
                    spannable.setSpan(
                        styleSpan,
                        addressAttribute.location,
                        addressAttribute.location + addressAttribute.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }
            }
        }
    }
}
