/*
 * Shows a payment bill area that swaps its single child between a loading spinner, a tappable
 * failure view and a fee breakdown. A bill arrives through showBillDetail and goes to
 * showBillSuccess, where a null detail falls back to the failure view. When a total is present and
 * the params ask for folding, a cached header layout is reused and its breakdown list can be
 * expanded. Otherwise the rows go into a fresh RecyclerView, with the total inserted as a title
 * row. Set the params, callback and subject before bills arrive, because each render reads
 * whatever is set at that moment.
 */
package com.kf.universal.pay.onecar.view.kf

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.kf.universal.base.omega.OrderStore
import com.kf.universal.open.param.UniversalPayParams
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.manager.IPublishSubject
import com.kf.universal.pay.onecar.manager.impl.UniversalBillIntent
import com.kf.universal.pay.onecar.util.NumberKit
import com.kf.universal.pay.onecar.view.listener.IUniversalBillView
import com.kf.universal.pay.sdk.method.model.FeeDetail
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle
import com.kf.universal.pay.sdk.method.model.PayBillDetail

import io.reactivex.subjects.PublishSubject

import java.util.function.Consumer

class KfPaymentBillView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs), IUniversalBillView, IPublishSubject<UniversalBillIntent> {

    companion object {
        /**
         * Position in the fee list where a title row is inserted or restyled.
         */
        const val DEFAULT_INDEX = 0
    }

    /**
     * Stays null until setPublishSubject is called, and a failure tap sends nothing while it is
     * null.
     */
    private var publishSubject: PublishSubject<UniversalBillIntent>? = null
    /**
     * Only its isBillFold flag is read, and a null value selects the flat list.
     */
    private var payParams: UniversalPayParams? = null
    /**
     * Gets the bill's question URL, or an empty string when it is absent, on every non-null bill.
     */
    private var questionFeeUpdateCallback: Consumer<String>? = null

    // 交易总计
    private var totalFeeLabel: TextView? = null
    private var totalFeeValue: TextView? = null
    private var totalFeeMore: ImageView? = null
    private var totalFeeLayout: View? = null
    private var totalFeeRecyclerView: RecyclerView? = null

    /**
     * Inflated on the first folded bill, when the five view fields are looked up once and then
     * kept for later bills.
     */
    private var successView: View? = null
    private var isExpanded: Boolean = true

    override fun setPublishSubject(publishSubject: PublishSubject<UniversalBillIntent>) {
        this.publishSubject = publishSubject
    }

    fun setPayParams(params: UniversalPayParams?) {
        payParams = params
    }

    override fun setQuestionFeeUpdateCallback(callback: Consumer<String>) {
        questionFeeUpdateCallback = callback
    }

    override fun isExpanded(): Boolean {
        return false
    }

    fun showBillLoading() {
        // Clearing the frame first keeps exactly one state visible.
        removeAllViews()
        val loadingLayout = LayoutInflater.from(context).inflate(R.layout.kf_payment_bill_loading_layout, null)
        val loading = loadingLayout.findViewById<ImageView>(R.id.iv_loading)
        (loading.drawable as AnimationDrawable).start()
        addView(loadingLayout, LayoutParams(
                LayoutParams.MATCH_PARENT,
                NumberKit.dpToPx(Integer.valueOf(94))
        ))
    }

    fun showBillFail() {
        removeAllViews()
        val failLayout = LayoutInflater.from(context).inflate(R.layout.kf_payment_bill_error_layout, null)
        failLayout.setOnClickListener {
            // A tap on the failure view asks for the bill again.
            publishSubject?.onNext(UniversalBillIntent.RefreshBill(true))
        }
        addView(failLayout, LayoutParams(
                LayoutParams.MATCH_PARENT,
                NumberKit.dpToPx(Integer.valueOf(94))
        ))
    }

    fun showBillSuccess(detailModel: PayBillDetail?) {

        if(detailModel == null) {
            showBillFail()
            return
        }

        questionFeeUpdateCallback?.accept(detailModel!!.questionUrl ?: "")
        val feeDetailList = detailModel!!.feeDetailList
        var isSuccessView: Boolean
        // A total is shown only when both total fields are non-empty and the order is not in the
        // canceled-fee scene.
        if(!TextUtils.isEmpty(detailModel!!.totalFeeDesc) && !TextUtils.isEmpty(detailModel!!.totalFeeBeforeDiscount) && !OrderStore.isCanceledFeeScene) {
            if(payParams != null && payParams!!.isBillFold) {
                isSuccessView = true
                if(successView == null) {
                    successView = LayoutInflater.from(context).inflate(R.layout.kf_payment_bill_success_layout, null, false)
                    totalFeeLabel = successView?.findViewById(R.id.total_fee_label)
                    totalFeeValue = successView?.findViewById(R.id.total_fee_value)
                    totalFeeMore = successView?.findViewById(R.id.total_fee_more)
                    totalFeeLayout = successView?.findViewById(R.id.total_fee_layout)
                    totalFeeRecyclerView = successView?.findViewById(R.id.total_fee_recycler_view)
                }
                // With rows, the arrow shows and the list starts hidden. With a null or empty
                // list, both are hidden.
                if(feeDetailList != null && !feeDetailList.isEmpty()) {
                    totalFeeMore?.visibility = View.VISIBLE
                    totalFeeRecyclerView?.visibility = View.GONE
                    // The layout manager and adapter are set again on every render, so the cached
                    // view shows the newest rows.
                    totalFeeRecyclerView?.layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
                    totalFeeRecyclerView?.adapter = PaymentBillAdapter(feeDetailList)
                } else {
                    totalFeeMore?.visibility = View.GONE
                    totalFeeRecyclerView?.visibility = View.GONE
                }

                totalFeeLabel?.text = detailModel!!.totalFeeDesc
                totalFeeValue?.text = detailModel!!.getTotalFeeBeforeDiscountStr()
                // The arrow and state are reset to collapsed on every render, because the cached
                // view may have been left expanded.
                totalFeeMore?.setImageResource(R.drawable.kf_bill_ic_arrow_down)
                totalFeeMore?.rotation = 0f
                isExpanded = false
                this.totalFeeLayout?.setOnClickListener {
                    // A tap shows or hides the breakdown and turns the arrow.
                    isExpanded = totalFeeRecyclerView?.visibility != View.VISIBLE
                    totalFeeRecyclerView?.visibility = if (isExpanded) View.VISIBLE else View.GONE
                    totalFeeMore?.rotation = if (isExpanded) 180f else 0f
                }
            } else {
                isSuccessView = false
                // Prepend the total as a title row of the fee list
                val titleDetail = FeeDetail()
                titleDetail.feeLabel = detailModel!!.totalFeeDesc
                titleDetail.feeValue = detailModel!!.getTotalFeeBeforeDiscountStr()
                titleDetail.style = FeeDetailStyle.TITLE_STYLE
                // This inserts into the detail's own list, so a list of 3 rows becomes 4 with the
                // title first. Passing the same detail again adds another title row.
                feeDetailList?.add(DEFAULT_INDEX, titleDetail)
            }
        } else {
            isSuccessView = false
            // With no total shown, the first existing row becomes the title. A null or empty list
            // is left untouched.
            feeDetailList?.getOrNull(DEFAULT_INDEX)?.style = FeeDetailStyle.TITLE_STYLE
        }
        // Children are removed only after the layout is chosen, so the cached successView can be
        // re-added.
        removeAllViews()
        if(isSuccessView) {
            addView(successView, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            ))
        } else {
            // The flat layout builds a new RecyclerView on each call, and feeDetailList is passed
            // on even when it is null.
            val feeRecyclerView = RecyclerView(context)
            feeRecyclerView.layoutManager = LinearLayoutManager(feeRecyclerView.context, RecyclerView.VERTICAL, false)
            feeRecyclerView.adapter = PaymentBillAdapter(feeDetailList)
            addView(feeRecyclerView, LayoutParams(
                    LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT
            ))
        }

    }

    /**
     * A null detail ends in the failure view.
     */
    override fun showBillDetail(billDetail: PayBillDetail?) {
        showBillSuccess(billDetail)
    }

    /** The bill is requested again: loading until the detail or the failure comes. */
    override fun onBillClosed() {
        showBillLoading()
    }

    /**
     * This replaces the content with the failure view, whose tap emits RefreshBill(true).
     */
    override fun onBillRefresh() {
        showBillFail()
    }

    /**
     * The frame itself is the view given to callers.
     */
    override fun getView(): View = this
}
