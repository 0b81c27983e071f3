/*
 * TextView extensions that set text only when it is not null or blank, and show, hide or default
 * the view accordingly. The Boolean versions return whether the text was applied.
 * setAgreementClickableText turns every occurrence of each agreement title into a coloured,
 * underlined clickable span that reports the matching item.
 */
package com.zenvinia.onecar.lorretro.utils

import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.annotation.ColorInt

fun TextView?.setNotNullOrBlank(str: CharSequence?): Boolean{
    this?:return false
    // Blank input leaves the previous text and visibility untouched and returns false.
    if(str.isNullOrBlank()){
        return false
    }else{
        text = str
        return true
    }
}

fun TextView?.notNullOrBlankToVisible(str: CharSequence?, predicate: ((TextView, CharSequence) -> Boolean)? = null): Boolean{
    this?:return false
    if(str.isNullOrBlank()){
        visibility = View.GONE
        return false
    }else{
        // predicate返回true时表示已自行处理文案
        if (predicate == null || !predicate.invoke(this, str)) {
            text = str
        }
        visibility = View.VISIBLE
        return true
    }
}

fun TextView?.visibleOrGone(str: CharSequence?): Boolean{
    this?:return false
    if(str.isNullOrBlank()){
        visibility = View.GONE
        return false
    }else{
        text = str
        visibility = View.VISIBLE
        return true
    }
}

fun TextView?.setTextOrDefault(str: CharSequence?, def: CharSequence = ""){
    this?:return
    // Blank or null input shows def, which defaults to empty text.
    text = if(str.isNullOrBlank()){
        def
    }else{
        str
    }
}

fun TextView.setAgreementClickableText(
    fullText: String,
    protocols: List<AgreementLink>,
    @ColorInt highlightColor: Int = Color.parseColor("#1A40FF"),
    onClick: (AgreementLink) -> Unit
) {
    val spannable = SpannableString(fullText)

    protocols.forEach { item ->
        var start = fullText.indexOf(item.title)
        while (start >= 0) {
            val end = start + item.title.length
            spannable.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onClick.invoke(item)
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Colour and underline are applied through the span's paint, not the
                    // TextView's own colour.
                    ds.color = highlightColor
                    ds.isUnderlineText = true
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            start = fullText.indexOf(item.title, end)
        }
    }

    text = spannable
    // Without LinkMovementMethod the ClickableSpans would not receive taps.
    movementMethod = LinkMovementMethod.getInstance()
    // A transparent highlight hides the background tint drawn on a pressed link.
    this.highlightColor = Color.TRANSPARENT
}

fun TextView?.visibleOrInvisible(str: CharSequence?){
    this?:return
    if(str.isNullOrBlank()){
        // INVISIBLE keeps the view's layout space and leaves the old text in place.
        visibility = View.INVISIBLE
    }else{
        text = str
        visibility = View.VISIBLE
    }
}
