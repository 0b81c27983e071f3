/*
 * Tip bubble with text, a close button and an up or down pointer; showTips sets the text, the
 * pointer and the close callback in one call.
 */
package com.kf.universal.pay.onecar.view.onecar

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenvinia.rider.R

class PayGuideSignBubbleView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : RelativeLayout(context, attrs, defStyle) {

    private val rootView: View =
        LayoutInflater.from(context).inflate(R.layout.universal_guide_sign_bubble_view, this)
    private val tvContent: TextView = rootView.findViewById(R.id.sign_tips_text)
    private val closeButton: ImageView = rootView.findViewById(R.id.sign_tips_close)
    private val ivIndicatorUp: ImageView = rootView.findViewById(R.id.sign_tips_indicator_up)
    private val ivIndicatorDown: ImageView by lazy {
        rootView.findViewById(R.id.sign_tips_indicator_down)
    }

    fun showTips(text: String?, isUp: Boolean, onCloseListener: () -> Unit) {
        // Each call replaces the callback the close button invokes; until the first call, a tap on
        // close does nothing.
        this.closeListener = onCloseListener
        if (null != text) {
            tvContent.text = text
        }
        // isUp true shows the down indicator and hides the up one, and false does the reverse; a
        // null text keeps the previous text.
        ivIndicatorDown.visibility = if (isUp) VISIBLE else GONE
        ivIndicatorUp.visibility = if (!isUp) VISIBLE else GONE
    }

    private var closeListener: (() -> Unit)? = null

    init {
        closeButton.setOnClickListener {
            closeListener?.invoke()
        }
    }
}
