/*
 * A sidebar card view that inflates its layout into itself on first use and lets a presenter set
 * its visibility, title, description, optional label and optional main button through IKcardView.
 * The child views are looked up lazily from the inflated root, so the first setter that touches
 * one of them triggers inflation, while show and hide only change this view's own visibility.
 */
package com.zenvinia.sdk.sidebar.coupon.kcard

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.zenvinia.rider.R

class KSaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), IKcardView {

    /**
     * Inflating with this view as the root attaches the layout's children here and returns that
     * root, so mRootView is this FrameLayout and the click listener applies to the whole card.
     */
    private val mRootView by lazy {
        Log.d("KSaveView", "mRootView加载")
        LayoutInflater.from(context).inflate(R.layout.v_sidebar_kcard, this) }
    private val tvTitle by lazy { mRootView.findViewById<TextView>(R.id.tv_title) }
    private val tvDesc by lazy { mRootView.findViewById<TextView>(R.id.tv_desc) }
    private val tvLabel by lazy { mRootView.findViewById<TextView>(R.id.tv_label) }
    private val btnMain by lazy { mRootView.findViewById<TextView>(R.id.btn_main) }

    override fun show() {
        visibility = View.VISIBLE
    }

    override fun hide() {
        visibility = View.GONE
    }

    override fun setTitle(title: CharSequence) {
        tvTitle.text = title
    }

    override fun setDesc(desc: CharSequence) {
        tvDesc.text = desc
    }

    /**
     * When hidden, the label keeps its old text, because text is only written on the visible path.
     */
    override fun setLabel(label: String, visible: Boolean) {
        if (visible) {
            tvLabel.text = label
            tvLabel.visibility = View.VISIBLE
        } else {
            tvLabel.visibility = View.GONE
        }
    }

    /**
     * Each call replaces the previous listener, so only the most recently passed lambda runs on a
     * click.
     */
    override fun setCardClickListener(clickListener: (View) -> Unit) {
        mRootView.setOnClickListener { clickListener(it) }
    }

    override fun setButton(btnText: String, visible: Boolean) {
        if (visible) {
            btnMain.visibility = View.VISIBLE
            btnMain.text = btnText
        } else {
            btnMain.visibility = View.GONE
        }
    }

    override fun setTitleIcon(icon: String) {

    }
}
