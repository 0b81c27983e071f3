/*
 * Shows a retention dialog built from CancelRetain data: a title, a countdown, a discount line and
 * a background image. The close button and the confirm button both report true to mCallback, the
 * cancel button reports false, and each of them then dismisses. The dialog also closes when the
 * countdown ends, or at once if the data carries no time. onStart passes the data's tip to
 * MarketDialogTipUtil along with the dialog window.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.dialog

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.didichuxing.publicservice.kingflower.utils.MarketDialogTipUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CancelRetain
import com.zenvinia.onecar.lorretro.template.confirmrf.view.view.KFRefactorBaseEstimateRetainDialog
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil

class KFRefactorEstimateCouponDialog: KFRefactorBaseEstimateRetainDialog<CancelRetain>() {

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        // With a non-null container, this two-argument inflate attaches the layout and returns the
        // container, so the lookup below searches the container.
        val retainView =
            inflater.inflate(R.layout.kf_refactor_dialog_coupon_estimate_retain, container)
        val retainBgImage = retainView.findViewById<ImageView>(R.id.retain_content_bg)
        ConstantKit.loadImage(context, ConstantKit.asString(R.string.img_kf_bg_coupon_retain), retainBgImage)
        return retainView
    }

    override fun View.bindData() {
        findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener {
            mCallback?.invoke(true)
            dismiss()
        }
        findViewById<Button>(R.id.retain_btn_cancel).setOnClickListener {
            mCallback?.invoke(false)
            dismiss()
        }
        findViewById<Button>(R.id.retain_btn_confirm).setOnClickListener {
            mCallback?.invoke(true)
            dismiss()
        }
        // Header
        findViewById<TextView>(R.id.retain_title).text = mRetainData?.title
        findViewById<TextView>(R.id.retain_tips_text).text = mRetainData?.timeText
        // time is compared with the current epoch seconds, so the countdown gets the seconds left.
        // For example, time 1000 with the clock at 940 counts down 60.
        mRetainData?.time?.toLong()?.let {
            val time = System.currentTimeMillis() / 1000
            findViewById<CountdownView>(R.id.retain_countdown).doCountdown(
                it - time,
                2,
                20.0f
            ) {dismiss()}
        } ?: dismiss()
        // Body
        findViewById<TextView>(R.id.retain_discount_title).text = mRetainData?.textLeft
        findViewById<TextView>(R.id.retain_discount_amount).text = HighlightUtil.applyStyleSpans(
            mRetainData?.textMid,
            36,
            0,
            ConstantKit.getBarlowFont()
        )
        // The color resource is shown when bgUrl is null or fails to load.
        Glide.with(context).load(mRetainData?.bgUrl).error(R.color.color_FFF3F2).into(findViewById<ImageView>(R.id.retain_bg_img))

    }

    override fun onStart() {
        super.onStart()
        // The tip is set in onStart, once the dialog's window has been created; a null window or
        // tip is passed through unchanged.
        MarketDialogTipUtil.setMarketTip(dialog?.window, mRetainData?.tip)
    }
}
