/*
 * Renders the end-of-trip bill card by inflating one layout, caching its child views and filling
 * them from a KFSFCEndBillCardModel. The fee detail section is delegated to
 * KFSFCEndBillFeeDetailView, which also holds the loading and failure states reached through
 * showBillLoading and showBillFail. updateView then fills three parts: the prepay deduction row,
 * the deduction row and the deduction list. Each part is hidden when its piece of the raw bill
 * detail is null. The divider shows only when the deduction row or the deduction list is shown.
 */
package com.lorretro.sfcar.business.endservice.bill.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kf.universal.pay.onecar.util.setNotNullOrBlank
import com.lorretro.sfcar.R
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel
import com.lorretro.sfcar.business.waitservice.prepay.view.KFSFCPrepayCouponAdapter

/**
 * desc  : 支付账单View
 *
 */
class KFSFCEndBillCardView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = DEFAULT_FLAG): ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Each reference is nullable because findViewById returns null when the layout has no such id,
     * so every use goes through a safe call or null check.
     */
    private val feeDetailView: KFSFCEndBillFeeDetailView?
    private val prepayDeductTitle: TextView?
    private val prepayDeductAmount: TextView?
    private val deductionTitle: TextView?
    private val deductionAmount: TextView?
    private val deductionList: RecyclerView?
    private val dividerLine: View?

    init {
        // Inflating with this as root attaches the layout to the card, so the lookups below find
        // its children and must run after it.
        inflate(context, R.layout.kf_sfc_end_bill_card_view, this)
        feeDetailView = findViewById(R.id.end_bill_fee_detail_view)
        prepayDeductTitle = findViewById(R.id.prepay_deduct_info_title)
        prepayDeductAmount = findViewById(R.id.prepay_deduct_info_amount)
        deductionTitle = findViewById(R.id.deduction_info_title)
        deductionAmount = findViewById(R.id.deduction_info_amount)
        deductionList = findViewById(R.id.deduction_list)
        dividerLine = findViewById(R.id.divider_line)
    }

    fun showBillLoading() {
        feeDetailView?.showBillLoading()
    }

    fun showBillFail(callback: (() -> Unit)) {
        feeDetailView?.showBillFail(callback)
    }

    /**
     * A null model, null data or null rawBillDetail leaves every view untouched, so any loading or
     * failure state already shown stays on screen; callback is only passed on to the fee detail
     * view.
     */
    fun updateView(model: KFSFCEndBillCardModel?, callback: (() -> Unit)) {
        if (model == null) {
            return
        }
        model.data?.let {
            val rawBillDetail = it.rawBillDetail
            if (rawBillDetail != null) {
                // 展示动态化账单明细
                feeDetailView?.showBillSuccess(rawBillDetail, callback)

                // 展示预支付抵扣
                rawBillDetail.prepayDeductInfo?.let { prepayDeductInfo ->
                    prepayDeductTitle?.visibility = View.VISIBLE
                    prepayDeductAmount?.visibility = View.VISIBLE
                    // 展示预支金额抵扣
                    prepayDeductTitle?.setNotNullOrBlank(prepayDeductInfo.prepayText)
                    prepayDeductAmount?.setNotNullOrBlank(prepayDeductInfo.prepayDeduct)
                    // With no prepay URL the info icon is cleared, so a title reused from an
                    // earlier update that had a URL does not keep the icon.
                    if (prepayDeductInfo.prepayUrl.isNullOrEmpty()) {
                        prepayDeductTitle?.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    } else {
                        prepayDeductTitle?.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.kf_sfc_end_bill_info_icon, 0)
                    }
                    // The listener is set even without a URL; a tap then does nothing because the
                    // URL is checked again at click time, from the info captured in this update.
                    prepayDeductTitle?.setOnClickListener {
                        // 打开预付说明页
                        val prepayUrl = prepayDeductInfo.prepayUrl
                        if (!prepayUrl.isNullOrEmpty()) {
                            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(prepayUrl)))
                        }
                    }
                } ?: kotlin.run {
                    // No prepay deduction info, so both prepay views are hidden.
                    prepayDeductTitle?.visibility = View.GONE
                    prepayDeductAmount?.visibility = View.GONE
                }

                // 展示扣除费用
                val deductionTitleVisible = rawBillDetail.deductionInfo?.let { deductionInfo ->
                    deductionTitle?.visibility = View.VISIBLE
                    deductionAmount?.visibility = View.VISIBLE
                    deductionTitle?.setNotNullOrBlank(deductionInfo.deductionDesc)
                    deductionAmount?.setNotNullOrBlank(deductionInfo.deductionAmount)
                    // The let yields true so deductionTitleVisible records that the row is shown;
                    // only a null deductionInfo reaches the elvis branch, which hides both views
                    // and yields false.
                    true
                } ?: false.apply {
                    deductionTitle?.visibility = View.GONE
                    deductionAmount?.visibility = View.GONE
                }

                // 展示抵扣明细列表
                val deductionListVisible = rawBillDetail.deductionList?.let { deductionItems ->
                    deductionList?.visibility = View.VISIBLE
                    // A new layout manager and adapter replace the previous ones on every update;
                    // an empty list still makes the RecyclerView visible and counts as shown.
                    deductionList?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    val kfsfcPrepayCouponAdapter = KFSFCPrepayCouponAdapter(context, deductionItems)
                    deductionList?.adapter = kfsfcPrepayCouponAdapter
                    true
                } ?: false.apply {
                    deductionList?.visibility = View.GONE
                }

                if (dividerLine != null) {
                    // Example: deduction info present but list null gives true || false, so the
                    // divider shows; with both null it is hidden.
                    dividerLine.visibility = if (deductionListVisible || deductionTitleVisible) VISIBLE else GONE
                }
            }
        }
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
