/*
 * Inflates a layout with two explanation rows and uses a UniversalViewModel to choose one text
 * source, shown in either the plain fee row or the over-price row. Text goes through
 * HighlightUtil.highLight. When a URL comes with the text, the row becomes clickable and passes
 * the URL and text to the listener set with setOnH5ClickListener. Each shown row also passes its
 * text under the key fee_tip_type to OmegaUtils.a.
 */
package com.kf.universal.pay.onecar.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenvinia.rider.R
import com.kf.universal.base.omega.OmegaUtils
import com.kf.universal.pay.biz.model.UniversalViewModel
import com.kf.universal.pay.onecar.util.HighlightUtil
import com.kf.universal.pay.sdk.method.model.PayBillDetail

class ExplainView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * With a non-null root, inflate attaches the layout to this view and returns this view, so
     * rootView is this view itself.
     */
    private val rootView =
        LayoutInflater.from(context).inflate(R.layout.universal_item_explain_view, this)

    private val feeExplainView = rootView.findViewById<LinearLayout>(R.id.explain_fee_layout)
    private val feeOverExplainView =
        rootView.findViewById<LinearLayout>(R.id.explain_over_fee_layout)

    /**
     * This is read only when a row is clicked, so it may be set before or after setData; while it
     * is null, clicks do nothing.
     */
    private var h5ClickListener: ((url: String, title: String) -> Unit)? = null

    /**
     * 优先显示 actionTypes 的说明,其次 priceExplain,最后 overPriceExplain
     */
    fun setData(model: UniversalViewModel) {
        model.actionTypes?.let {
            // Only the first entry is checked. If that entry's name is null or blank, later
            // entries are ignored and the price fields are tried instead.
            if (it.isNotEmpty() && !it[0].name.isNullOrBlank()) {
                showFeeExplain(it[0].name!!, it[0].url)
                return
            }
        }

        if (!model.priceExplain.isNullOrBlank()) {
            showFeeExplain(model.priceExplain, model.priceExplainUrl)
        } else if (!model.overPriceExplain?.text.isNullOrBlank()) {
            showOverPriceExplain(model.overPriceExplain)
        }
    }

    private fun showOverPriceExplain(overPriceExplain: PayBillDetail.ExplainInfo) {
        feeOverExplainView.visibility = View.VISIBLE
        feeOverExplainView.findViewById<TextView>(R.id.tv_top_desc).text =
            HighlightUtil.highLight(overPriceExplain.text)
        // Without a URL, the arrow keeps its inflated visibility and no click listener is
        // attached.
        if (!overPriceExplain.url.isNullOrBlank()) {
            feeOverExplainView.findViewById<ImageView>(R.id.tv_top_arrow).visibility = View.VISIBLE
            feeOverExplainView.setOnClickListener {
                h5ClickListener?.invoke(overPriceExplain.url, overPriceExplain.text)
            }
        }
        val map = mutableMapOf<String, Any>()
        map["fee_tip_type"] = overPriceExplain.text
        OmegaUtils.a("kf_pay_feeWarning_sw", map)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showFeeExplain(explainText: String, url: String?) {
        feeExplainView.visibility = View.VISIBLE
        feeExplainView.findViewById<TextView>(R.id.universal_explain_content)?.text =
            HighlightUtil.highLight(explainText)
        if (!url.isNullOrBlank()) {
            feeExplainView.findViewById<ImageView>(R.id.universal_explain_icon).visibility = View.VISIBLE
            // The H5 background replaces the row's background only in the clickable case.
            feeExplainView.background = feeExplainView.resources.getDrawable(
                R.drawable.universal_bg_pay_fee_explain_h5, null
            )
            feeExplainView.setOnClickListener {
                h5ClickListener?.invoke(url!!, explainText)
            }
        }
        val map = mutableMapOf<String, Any>()
        map["fee_tip_type"] = explainText
        OmegaUtils.a("kf_pay_feeWarning_sw", map)
    }

    fun setOnH5ClickListener(listener: (url: String, title: String) -> Unit) {
        h5ClickListener = listener
    }
}
