/*
 * A frame that holds exactly one of three fee-detail states: an error view, a loading animation,
 * or a RecyclerView of fee rows. Each show method clears the frame first, so the last call decides
 * what is seen. showBillSuccess falls back to the failure state when given no detail. It reads the
 * shared order state in OrderStore to decide whether to prepend a total row, and otherwise marks
 * the first existing row as the title.
 */
package com.lorretro.sfcar.business.endservice.bill.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.kf.universal.base.omega.OrderStore
import com.kf.universal.pay.onecar.R
import com.kf.universal.pay.onecar.util.dpToPx
import com.kf.universal.pay.sdk.method.model.FeeDetailStyle
import com.lorretro.sfcar.business.endservice.bill.model.KFSFCEndBillCardModel

/**
 * desc  : 动态化账单明细
 *
 */
class KFSFCEndBillFeeDetailView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {

    /**
     * 显示加载失败
     */
    fun showBillFail(callback: (() -> Unit)) {
        // The whole error view is clickable, and a tap anywhere on it runs callback.
        removeAllViews()
        val errorView = LayoutInflater.from(context).inflate(R.layout.kf_payment_bill_error_layout, null).apply {
            setOnClickListener {
                callback.invoke()
            }
        }
        // Error and loading views share the same fixed 94dp height and full width.
        this.addView(errorView, LayoutParams(LayoutParams.MATCH_PARENT, 94.dpToPx()))
    }

    /**
     * 显示加载中
     */
    fun showBillLoading() {
        removeAllViews()
        val loadingView = LayoutInflater.from(context)
            .inflate(R.layout.kf_payment_bill_loading_layout, null)
        loadingView.run {
            val imageView = findViewById<ImageView>(R.id.iv_loading)
            // The image's drawable is cast to AnimationDrawable and started, so the loading
            // indicator animates.
            val drawable = imageView.drawable
            (drawable as AnimationDrawable).start()
        }
        this.addView(loadingView, LayoutParams(LayoutParams.MATCH_PARENT, 94.dpToPx()))
    }

    /**
     * 显示加载成功
     */
    fun showBillSuccess(detailModel: KFSFCEndBillCardModel.RawBillDetail?, callback: (() -> Unit)) {
        // A null detail means there is nothing to list, so the error view with its callback
        // replaces whatever was shown.
        detailModel ?: run {
            showBillFail(callback)
            return
        }

        val feeDetailList = detailModel.feeDetailList
        // 三方场景补充展示
        if (OrderStore.order?.isThird == true && !OrderStore.isCanceledFeeScene()) {
            // For a third-party order outside the cancelled-fee scene, a title-styled total row
            // built from totalFeeDesc and the pre-discount total becomes the first row.
            val thirdTopItem = KFSFCEndBillCardModel.FeeDetailList()
            thirdTopItem.feeLabel = detailModel.totalFeeDesc
            // 元 is appended only when missing: "12.5" becomes "12.5元", while "12.5元" stays as it
            // is.
            thirdTopItem.feeValue = "${detailModel.totalFeeBeforeDiscount}${if (detailModel.totalFeeBeforeDiscount?.contains("元") == true) "" else "元"}"
            thirdTopItem.style = FeeDetailStyle.TITLE_STYLE
            // The row is inserted into the model's own list object, since feeDetailList refers to
            // it directly.
            feeDetailList?.add(0, thirdTopItem)
        } else {
            // Otherwise the existing first row, if any, is restyled as the title; an empty or null
            // list is left unchanged.
            feeDetailList?.getOrNull(0)?.style = FeeDetailStyle.TITLE_STYLE
        }

        // 账单明细
        val recyclerview = RecyclerView(this.context)
        recyclerview.layoutManager = LinearLayoutManager(recyclerview.context, RecyclerView.VERTICAL, false)
        recyclerview.adapter = KFSFCEndBillFeeDetailAdapter(feeDetailList)
        // Old views are removed only after the new list is built, and the RecyclerView wraps its
        // content height.
        removeAllViews()
        this.addView(recyclerview, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
