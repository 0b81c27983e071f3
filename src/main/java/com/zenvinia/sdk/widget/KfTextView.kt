/*
 * Shows text whose URL spans send clicks to an app-supplied listener instead of opening the link.
 * Each Spanned given to setText is copied, and its URLSpans are swapped for KfUrlSpan, which reads
 * the listener field through a property reference at click time. So a listener set before or after
 * the text still applies.
 */
package com.zenvinia.sdk.widget

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.style.UpdateAppearance
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.appcompat.widget.AppCompatTextView

/**
 * TextView that can handle URL/url span.
 */
class KfTextView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private var _linkClickListener: OnLinkClickListener? = null

    override fun setText(text: CharSequence?, type: TextView.BufferType?) =
        super.setText(if (text is Spanned) wrapUrlSpans(text) else text, type)

    // Replaces every URLSpan with a KfUrlSpan that forwards clicks to the current listener.
    private fun wrapUrlSpans(spanned: Spanned): CharSequence {
        // Queries the broad UpdateAppearance type, then keeps only URLSpan and its subclasses, so
        // text that was already wrapped gets rewrapped.
        val sourceSpans = spanned.getSpans(0, spanned.length, UpdateAppearance::class.java)
        val urlSpans = sourceSpans.filterIsInstance<URLSpan>()
        val spanBuilder = SpannableStringBuilder(spanned)
        for (span in urlSpans) {
            spanBuilder.removeSpan(span)
            // Positions come from the original text, but the original span flags are replaced by
            // SPAN_INCLUSIVE_EXCLUSIVE.
            spanBuilder.setSpan(
                KfUrlSpan(span.url, this::_linkClickListener),
                spanned.getSpanStart(span),
                spanned.getSpanEnd(span),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        return spanBuilder
    }

    fun setOnLinkClickListener(listener: OnLinkClickListener?) {
        _linkClickListener = listener
        // LinkMovementMethod is what routes touches to the spans' onClick, so clearing the
        // listener also disables link clicks.
        movementMethod = if (listener != null) {
            LinkMovementMethod.getInstance()
        } else {
            null
        }
    }

    override fun onDetachedFromWindow() {
        // After detach, links stay styled but clicking does nothing until a listener is set again.
        _linkClickListener = null
        super.onDetachedFromWindow()
    }

    private class KfUrlSpan(
        private val url: String?,
        private val getClickListener: () -> OnLinkClickListener?
    ) : URLSpan(url) {
        /**
         * Skips super, so the system never opens the URL, and a null url is ignored.
         */
        override fun onClick(widget: View) {
            url?.let { getClickListener()?.onLinkClick(it) }
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = ds.linkColor
            ds.isUnderlineText = false
        }
    }

    interface OnLinkClickListener {
        fun onLinkClick(url: String)
    }
}
