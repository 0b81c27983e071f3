/*
 * Inflates the monthly-pay banner layout once. It fills the text fields and background image, and
 * forwards clicks anywhere on the root to the registered callback. Each setter looks up its child
 * by id on every call. A missing child is skipped, and null text is shown as an empty string.
 */
package com.zenvinia.onecar.lorretro.component.monthpay.view

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.bumptech.glide.Glide
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView

class MonthPayView(private val context: Context) : IMonthPayView {

    /**
     * Inflated with a null parent, so the root's own layout attributes are not applied here. The
     * same root is returned by getView.
     */
    private val rootView = LayoutInflater.from(context)
        .inflate(
            R.layout.c_month_pay_lorretro, null
        )

    private var callback: IMonthPayView.MonthPayCallback? = null

    init {
        // The callback is read at click time, so clicks before setCallback do nothing.
        rootView.setOnClickListener { callback?.onPayBannerClick() }
    }

    /**
     * Returns null until setCallback has been called.
     */
    fun getCallback(): IMonthPayView.MonthPayCallback? {
        return callback
    }

    override fun setVisible(visible: Boolean) {
        rootView.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun setName(name: String?) {
        // The local name shadows the field. If the id is missing, the text stays unchanged.
        val rootView = rootView.findViewById<TextView>(R.id.month_pay_name)
        rootView?.text = name ?: ""
    }

    override fun setSubName(subName: String?) {
        val rootView = rootView.findViewById<TextView>(R.id.month_pay_sub_name)
        rootView?.text = subName ?: ""
    }

    override fun setDesc(desc: String?) {
        val rootView = rootView.findViewById<TextView>(R.id.month_pay_desc)
        rootView?.text = desc ?: ""
    }

    override fun setLinkDesc(linkDesc: String?) {
        val rootView = rootView.findViewById<TextView>(R.id.month_pay_btn)
        rootView?.text = linkDesc ?: ""
    }

    /**
     * The conditions short-circuit. An empty URL or a missing image view sets the bundled
     * month_pay_bg drawable directly, and Glide runs only when both are present. Glide shows the
     * same drawable if loading fails.
     */
    override fun setBgImage(bgImg: String?) {
        val bgView = rootView.findViewById<RoundImageView>(R.id.month_pay_bg)
        if (TextUtils.isEmpty(bgImg)
            || bgView == null
            || Glide.with(context)
                .load(bgImg).error(R.drawable.month_pay_bg)
                .into(bgView) == null
        ) {
            // When bgView was null, this lookup finds nothing too, and the safe call does nothing.
            rootView.findViewById<RoundImageView>(R.id.month_pay_bg)
                ?.setImageResource(R.drawable.month_pay_bg)
        }
    }

    override fun setCallback(callback: IMonthPayView.MonthPayCallback) {
        this.callback = callback
    }

    /**
     * Returns the same inflated root on every call.
     */
    override fun getView(): View {
        return rootView
    }
}
