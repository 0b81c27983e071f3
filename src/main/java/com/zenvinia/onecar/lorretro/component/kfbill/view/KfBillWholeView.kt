/*
 * Puts together the full bill screen: a top header, a middle container holding the fee detail,
 * single-fee and deduction sections, and a bottom explanation. bindData maps KfBillDetailModel
 * into each child view's data in turn and hides any section that has nothing to show. Any section
 * that is shown sets hasVisibleDetail. That flag decides whether the header's "more" icon appears,
 * and tapping the icon shows or hides the middle container.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.kfbill.model.BillDeductionViewData
import com.zenvinia.onecar.lorretro.component.kfbill.model.BillOneFeeViewData
import com.zenvinia.onecar.lorretro.component.kfbill.model.BillTopViewData
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfBillDetailModel
import com.zenvinia.onecar.lorretro.component.kfbill.model.KfFeeDetailModel
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.sdk.dp2px
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle

class KfBillWholeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : LinearLayout(context, attrs) {

    /**
     * Kotlin runs init blocks and property initializers in declaration order, so orientation and
     * dividers are set before the layout is inflated below. A divider is drawn between each pair
     * of children.
     */
    init {
        orientation = VERTICAL
        dividerDrawable =
            ConstantKit.asDrawable(R.drawable.bg_divider_kf_bill)
        dividerPadding = 12.dp2px()
        showDividers = SHOW_DIVIDER_MIDDLE
    }

    private val rootView = LayoutInflater.from(context).inflate(R.layout.v_bill_whole_suc, this)
    private val topView = rootView.findViewById<KfBillTopView>(R.id.bill_top_view)
    private val middleContainer = rootView.findViewById<LinearLayout>(R.id.bill_middle_container)
    private val feeDetailView = rootView.findViewById<KfBillFeeDetailView>(R.id.bill_fee_detail)
    private val oneFeeView = rootView.findViewById<KfBillOneFeeView>(R.id.bill_one_fee)
    private val deductionView = rootView.findViewById<KfBillDeductionView>(R.id.bill_fee_deduction)
    private val bottomExplainView = rootView.findViewById<KfBillBottomExplainView>(R.id.bill_bottom_view)

    /**
     * Nothing resets this to false, so once any bind has shown a section, later binds keep the
     * "more" icon enabled.
     */
    private var hasVisibleDetail = false
    fun bindData(kfBillModel: KfBillDetailModel) {
        // Throws a NullPointerException when billDetailModel is null.
        val mainViewModel = kfBillModel.billDetailModel!!
        //TopView
        val billTopData = BillTopViewData(
            mainViewModel.payStatus, mainViewModel.billViewTitle, mainViewModel.deductionDesc,
            mainViewModel.couponTag, "{${mainViewModel.totalFee}}${mainViewModel.totalFeeUnit}",
            mainViewModel.prepayExplain
        )
        // The fee string wraps the amount in braces and then adds the unit, so a totalFee of 12.5
        // gives "{12.5}" followed by the unit.
        topView.bindData(billTopData)
        //FeeDetailView
        val feeDetailList = mainViewModel.feeDetailList
        if (feeDetailList.isNullOrEmpty()) {
            feeDetailView.visibility = View.GONE
        } else {
            // A string template renders null as "null", so this string is empty only when both
            // parts are empty strings.
            val beforeTotalFeeList = "${mainViewModel.totalFeeBeforeDiscount}${mainViewModel.totalFeeUnit}"
            if (!mainViewModel.totalFeeDesc.isNullOrEmpty() && beforeTotalFeeList.isNotEmpty()) {
                val temp = KfFeeDetailModel().apply {
                    this.feeLabel = mainViewModel.totalFeeDesc
                    this.feeValue = beforeTotalFeeList
                    this.style = FeeDetailStyle.TITLE_STYLE
                }
                // The title row is inserted at the front of the model's own list, which must be
                // mutable. Calling again with the same model inserts another row.
                feeDetailList.add(0, temp)
            }
            feeDetailView.bindData(feeDetailList)
            feeDetailView.visibility = View.VISIBLE
            hasVisibleDetail = true
        }
        //OneFeeView
        val onePayment = mainViewModel.prepayDeductInfo
        if (onePayment == null) {
            oneFeeView.visibility = View.GONE
        } else {
            val oneFeeViewData = BillOneFeeViewData(
                onePayment.feeDesc, onePayment.linkUrl, onePayment.feeValue
            )
            oneFeeView.bindData(oneFeeViewData)
            oneFeeView.visibility = View.VISIBLE
            hasVisibleDetail = true
        }
        //DeductionView
        val deductionTotalInfo = mainViewModel.deductionTotalInfo
        val deductionList = mainViewModel.deductionList
        // The section is hidden only when there is no total fee value and the deduction list is
        // also null or empty.
        if (deductionTotalInfo?.feeValue == null && deductionList.isNullOrEmpty()) {
            deductionView.visibility = View.GONE
        } else {
            val deductionViewData = BillDeductionViewData(
                deductionTotalInfo?.feeDesc, deductionTotalInfo?.feeValue,
                mainViewModel.deductionList
            )
            deductionView.bindData(deductionViewData)
            deductionView.visibility = View.VISIBLE
            hasVisibleDetail = true
        }
        //BottomView
        bottomExplainView.bindData(kfBillModel.bottomExplainInfo)
        // Because the header's toggle starts false, the first tap shows the middle container and
        // the next tap hides it.
        topView.setMoreEntranceAndClickListener(hasVisibleDetail) {
            middleContainer.visibility = if (it) View.VISIBLE else View.GONE
        }
    }

}
