/*
 * Shows a single fee line made of a description and a value, and hides the whole view when given
 * null. When a link URL is present, the description gets a trailing icon, and tapping it opens the
 * URL with an ACTION_VIEW intent. Without a link, the icon and the tap handler are cleared, so a
 * view bound again does not keep the previous link.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.BillOneFeeViewData
import com.zenvinia.onecar.lorretro.utils.visibleOrGone
import com.zenvinia.sdk.dp2px

class KfBillOneFeeView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_bill_one_fee, this)
    private val feeDescView = rootView.findViewById<TextView>(R.id.fee_desc)
    private val feeValueView = rootView.findViewById<TextView>(R.id.fee_value)

    fun bindData(feeData: BillOneFeeViewData?) {
        if (feeData == null) {
            rootView.visibility = View.GONE
            return
        }
        rootView.visibility = View.VISIBLE
        feeDescView.apply {
            // The icon and click setup runs only when visibleOrGone returns true for feeDesc.
            if (visibleOrGone(feeData.feeDesc)) {
                if (!feeData.linkUrl.isNullOrBlank()) {
                    // The relative variant puts the icon at the end side. A zero means no drawable
                    // for the start, top and bottom slots.
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        DEFAULT_VALUE, DEFAULT_VALUE, R.drawable.ic_more_i_gray,
                        DEFAULT_VALUE
                    )
                    compoundDrawablePadding = 4.dp2px()
                    setOnClickListener {
                        feeData.linkUrl?.let { url ->
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                        }
                    }
                } else {
                    setCompoundDrawablesRelativeWithIntrinsicBounds(
                        DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE, DEFAULT_VALUE
                    )
                    // setOnClickListener marks the view clickable even when given null, so
                    // isClickable is reset to false afterwards.
                    setOnClickListener(null)
                    isClickable = false
                }
            }
        }
        // The value is set whether or not the description is shown.
        feeValueView.text = feeData.feeValue
    }

}
