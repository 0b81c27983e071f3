/*
 * Provides the default toast content view, a FrameLayout that inflates layout_toast_default into
 * itself. It exposes the layout's text view and network image icon through the ToastView contract.
 * Every constructor does the same inflation and lookup, so both lateinit fields are assigned
 * before any getter can run.
 */
package com.didi.sdk.tools.widgets.toast

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.didi.sdk.business.api.ToastServiceProvider
import com.didi.sdk.tools.widgets.NetImageView
import com.zenvinia.rider.R

class DefaultToastView : FrameLayout, ToastServiceProvider.ToastFactory.ToastView {

    /**
     * The layout itself is the view handed to the toast.
     */
    override fun getContentView(): View = this

    override fun getTextView(): TextView {
            return messageView
        }
    /**
     * Never returns null here, although the contract allows null, so PerformShowAction always sets
     * the icon's visibility.
     */
    override fun getIconView(): ImageView? {
            return getIconView2()
        }

    private lateinit var messageView: TextView

    private lateinit var netIconView: NetImageView

    constructor(context: Context) : super(context) {
        // With attachToRoot set to true, the inflated children go directly under this FrameLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toast_default, this, true)
        // The !! throws at construction if the layout lacks tv_msg, instead of failing later in
        // getTextView.
        messageView = findViewById<TextView>(R.id.tv_msg)!!
        // The icon must be a NetImageView, because getIconView returns this field without a null
        // check.
        netIconView = findViewById<NetImageView>(R.id.iv_icon)!!
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toast_default, this, true)
        messageView = findViewById<TextView>(R.id.tv_msg)!!
        netIconView = findViewById<NetImageView>(R.id.iv_icon)!!
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(getContext()).inflate(R.layout.layout_toast_default, this, true)
        messageView = findViewById<TextView>(R.id.tv_msg)!!
        netIconView = findViewById<NetImageView>(R.id.iv_icon)!!
    }

    private fun getIconView2(): NetImageView {
        return netIconView
    }
}
