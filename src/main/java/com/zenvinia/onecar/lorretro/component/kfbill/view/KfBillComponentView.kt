/*
 * Renders the bill card for each KfBillState: a failure view that emits a retry intent on tap, an
 * animated loading view, or the bill detail view. Every handled state first clears the card
 * container, so it holds one child at a time. The failure and loading views are inflated anew on
 * each render at a fixed 94dp height. The detail view is created on the first success and is
 * rebound on later ones.
 */
package com.zenvinia.onecar.lorretro.component.kfbill.view

import android.content.Context
import android.graphics.drawable.AnimationDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.FrameLayout
import android.widget.ImageView

import com.zenvinia.onecar.R
import com.zenvinia.onecar.base.compstate.StateView
import com.zenvinia.onecar.lorretro.component.kfbill.KfBillIntent
import com.zenvinia.onecar.lorretro.component.kfbill.KfBillState
import com.zenvinia.sdk.dp2px

class KfBillComponentView(mContext: Context) : StateView<KfBillIntent, KfBillState>() {
    /**
     * 卡片根布局
     */
    private val view = LayoutInflater.from(mContext).inflate(R.layout.c_kf_bill, null)
    private val context = mContext
    private val cardView = view.findViewById<FrameLayout>(R.id.bill_card_view)
    /**
     * Created on the first success state and reused after that; render removes it from the card
     * before adding it back, so it is never added twice.
     */
    private val successView by lazy {
        KfBillWholeView(mContext)
    }

    val mContext: Context
        get() = context

    override fun getView(): View = view

    /**
     * A null state leaves whatever the card currently shows.
     */
    override fun render(state: KfBillState?) {
        if (state == null) {
            return
        }

        when (state) {
            //失败页面
            is KfBillState.ShowFailView -> {
                cardView.removeAllViews()
                // Inflated with no parent, so the XML root's layout params are dropped and the
                // explicit 94dp params below apply.
                val failView = LayoutInflater.from(context).inflate(
                    R.layout.kf_payment_bill_error_layout, null
                )
                // Tapping anywhere on the failure view sends RetryRequestBill to retry.
                failView.setOnClickListener {
                    // 点击重试
                    emitIntent(KfBillIntent.RetryRequestBill)
                }
                val params = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    94.dp2px()
                )
                cardView.addView(failView, params)
            }
            //loading
            is KfBillState.ShowLoadingView -> {
                cardView.removeAllViews()
                val loadingView = LayoutInflater.from(context).inflate(
                    R.layout.kf_payment_bill_loading_layout, null
                )
                val loadingIcon = loadingView.findViewById<ImageView>(R.id.iv_loading)
                // The cast requires iv_loading's drawable to be an AnimationDrawable; any other
                // drawable throws a ClassCastException here.
                val animationDrawable = loadingIcon.drawable as AnimationDrawable
                animationDrawable.start()
                val params = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    94.dp2px()
                )
                cardView.addView(loadingView, params)
            }
            //成功页面
            is KfBillState.ShowSuccessView -> {
                val billDetailModel = state.billDetailModel

                cardView.removeAllViews()
                val params = FrameLayout.LayoutParams(
                    MATCH_PARENT,
                    WRAP_CONTENT
                )

                successView.bindData(billDetailModel)
                cardView.addView(successView, params)
            }
        }
    }
}
