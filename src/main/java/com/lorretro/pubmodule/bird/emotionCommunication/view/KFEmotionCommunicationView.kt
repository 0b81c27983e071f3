/*
 * Frame that shows one piece of content at a time, either a bold 18sp label or a view supplied by
 * the caller. Each setter clears the earlier children before it adds its own.
 */
package com.lorretro.pubmodule.bird.emotionCommunication.view

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.SpannableString
import android.text.style.StyleSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.sdk.util.dp

class KFEmotionCommunicationView @JvmOverloads constructor(context: Context, att: AttributeSet? = null, defStyle: Int = 0)
    : FrameLayout(context, att, defStyle) {
    init {
        // Children are not clipped to their bounds, so they can draw past them.
        clipChildren = false
    }

    fun setDefaultText(text: String? = null) {
        this.removeAllViews()
        TextView(context).apply {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f)
            setTextColor(Color.parseColor("#000D33"))
            // A null text becomes an empty span, so an empty label is still added. The bold style
            // covers the whole string.
            val span = SpannableString(text ?: "")
            span.setSpan(StyleSpan(Typeface.BOLD), 0, span.length, 0)
            this.text = span
        }.let {
            val layoutParams = LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)
            layoutParams.topMargin = 25.dp
            layoutParams.leftMargin = 24.dp
            layoutParams.bottomMargin = 16.dp
            this.addView(it, layoutParams)
        }
    }

    fun setDynamicView(view: View) {
        // Replacing the content keeps a single child. That child fills the width and sets its own
        // height.
        this.removeAllViews()
        addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }
}
