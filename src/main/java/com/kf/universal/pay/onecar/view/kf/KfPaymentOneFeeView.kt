/*
 * Shows one fee row, a description and a value with the same style applied to both. The
 * description can also act as a link to a web page. Each bindData call fully resets the link
 * state, so the view can be reused across rows.
 */
package com.kf.universal.pay.onecar.view.kf

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.NumberKit
import com.kf.universal.base.web.WebActivityIntent
import com.kf.universal.pay.sdk.method.model.OneFeeViewData

class KfPaymentOneFeeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    private val rootView: View

    private val feeDescView: TextView
    private val feeValueView: TextView

    init {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.kf_payment_onefee_view, this)

        feeDescView = rootView.findViewById(R.id.fee_desc)
        feeValueView = rootView.findViewById(R.id.fee_value)
    }

    fun bindData(feeData: OneFeeViewData) {
        if (feeData.feeDesc.isNullOrBlank() && feeData.feeValue.isNullOrBlank()) {
            // The row is hidden only when both strings are blank. If one is present, the row shows
            // with the other empty.
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE

        // 文案、样式、右sheet类型icon
        feeDescView.text = feeData.feeDesc
        feeValueView.text = feeData.feeValue

        feeDescView.setTextStyle(feeData.style)
        feeValueView.setTextStyle(feeData.style)

        // A blank link removes the listener and the end icon. Otherwise, tapping the description
        // opens linkUrl in a web activity, and a gray icon is shown after the text with 4dp
        // padding.
        if (feeData.linkUrl.isNullOrBlank()) {
            feeDescView.setOnClickListener(null)
            feeDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
        } else {
            feeDescView.setOnClickListener { WebActivityIntent.startWebActivity(context, feeData.linkUrl) }
            feeDescView.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, R.drawable.ic_more_i_gray, 0)
            feeDescView.compoundDrawablePadding = NumberKit.dpToPx(4)
        }
    }
}
