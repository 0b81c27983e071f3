/*
 * Builds the bill header: a title, either a coupon tag or plain discount text, the highlighted
 * total fee, an optional prepay explanation, and a "more" icon. bindData fills these views from
 * BillTopViewData. setMoreEntranceAndClickListener shows or hides the icon, and on each tap it
 * flips hasDetailShown and reports the new value to the caller. That toggle state lives in the
 * view and is not reset by bindData.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.BillTopViewData
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.visibleOrGone

class KfBillTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    companion object {
        private const val DEFAULT_VALUE = 0
    }

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_bill_top, this)
    private val titleView: TextView = rootView.findViewById(R.id.bill_title)
    private val couponTagView: PaymentCouponTagView = rootView.findViewById(R.id.coupon_tag_view)
    private val discountView: TextView = rootView.findViewById(R.id.bill_discount_text)
    private val feeValueView: TextView = rootView.findViewById(R.id.bill_fee_value)
    private val moreIconView: ImageView = rootView.findViewById(R.id.iv_bill_more)
    private val prepayExplainView: TextView = rootView.findViewById(R.id.bill_prepay_explain)
    private val offLineGroup: Group = rootView.findViewById(R.id.off_line_group)
    /**
     * This starts false, so the first tap reports true, the second false, and so on.
     */
    private var hasDetailShown: Boolean = false

    fun bindData(billTopData: BillTopViewData) {
        titleView.visibleOrGone(billTopData.title)
        // The coupon tag wins whenever its deductionDes is non-blank. That check also means
        // couponTag is non-null, which the !! below relies on.
        if (!billTopData.couponTag?.deductionDes.isNullOrBlank()) {
            couponTagView.bindData(billTopData.couponTag!!)
            couponTagView.visibility = View.VISIBLE
            discountView.visibility = View.GONE
        } else {
            discountView.visibleOrGone(billTopData.deductionDesc)
            couponTagView.visibility = View.GONE
        }
        ConstantKit.highLight(
            feeValueView, billTopData.feeValue, DEFAULT_VALUE, 30, ConstantKit.barlowFont, true
        )
        if (billTopData.prepayExplain?.text.isNullOrBlank()) {
            prepayExplainView.visibility = View.GONE
        } else {
            prepayExplainView.text = billTopData.prepayExplain?.text
            prepayExplainView.visibility = View.VISIBLE
            // The arrow and click handler are added only when a URL exists. Otherwise only the
            // text shows.
            billTopData.prepayExplain?.url?.let { url ->
                prepayExplainView.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    DEFAULT_VALUE, DEFAULT_VALUE,
                    R.drawable.prepare_bill_arrow, DEFAULT_VALUE
                )
                prepayExplainView.setOnClickListener {
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
                }
            }
        }
        // This only hides the group. No branch here makes it visible again, so it stays as the
        // layout or an earlier call left it.
        if (billTopData.payStatus == 5) {
            offLineGroup.visibility = View.GONE
        }
    }

    /**
     * Each call replaces the click listener, but hasDetailShown carries over, so the toggle keeps
     * its current state.
     */
    fun setMoreEntranceAndClickListener(isShowMoreIcon: Boolean, clickListener: (Boolean) -> Unit) {
        moreIconView.visibility = if (isShowMoreIcon) View.VISIBLE else View.GONE
        moreIconView.setOnClickListener {
            hasDetailShown = !hasDetailShown
            clickListener(hasDetailShown)
        }
    }

}
