/*
 * Builds the coupon retention dialog on BaseEstimateRetainDialog, filled from a CancelRetain given
 * through setData. getRootView inflates the layout and loads a fixed background image. bindData
 * then wires the three buttons and fills the title, countdown, discount text and background from
 * mRetainData. It also starts a countdown that closes the dialog when it ends. onStart adds a
 * market tip to the window after the base class has dimmed and sized it.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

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
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil

class EstimateCouponDialog : BaseEstimateRetainDialog<CancelRetain>() {
    override fun View.bindData() {
        // close button
        findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener {
            // The close icon and the confirm button both report true; only the cancel button
            // reports false, and each then dismisses.
            mCallback?.invoke(true)
            dismiss()
        }
        // bottom button
        val btnCancel = findViewById<Button>(R.id.retain_btn_cancel)
        btnCancel.setOnClickListener {
            mCallback?.invoke(false)
            dismiss()
        }
        val btnConfirm = findViewById<Button>(R.id.retain_btn_confirm)
        btnConfirm.setOnClickListener {
            mCallback?.invoke(true)
            dismiss()
        }
        // top info
        val mTitle = findViewById<TextView>(R.id.retain_title)
        mTitle.text = mRetainData?.title

        val countdownTips = findViewById<TextView>(R.id.retain_tips_text)
        countdownTips.text = mRetainData?.timeText

        mRetainData?.time?.let{
            val countdown = findViewById<CountdownView>(R.id.retain_countdown)
            // time is taken as seconds and compared with the current clock in seconds: time 1000
            // with the clock at 990000 ms leaves 10 seconds, and when they run out the dialog
            // dismisses.
            countdown.doCountdown(it.toLong() - System.currentTimeMillis() / 1000, 2, 20.0f) {
                dismiss()
            }
        } ?: dismiss()

        // amount part
        val mText = findViewById<TextView>(R.id.retain_discount_title)
        mText.text = mRetainData?.textLeft

        val mPrice = findViewById<TextView>(R.id.retain_discount_amount)
        mPrice.text = HighlightUtil.applyStyleSpans(mRetainData?.textMid, 36, 0, ConstantKit.getBarlowFont())

        // bg part
        val mBgImg = findViewById<ImageView>(R.id.retain_bg_img)
        Glide.with(context)
            .load(mRetainData?.bgUrl)
            .error(R.color.color_FFF3F2)
            .into(mBgImg)
    }

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        val root = inflater.inflate(R.layout.kf_dialog_coupon_estimate_retain, container)
        val contentBg: ImageView = root.findViewById(R.id.retain_content_bg)
        val bg = ConstantKit.asString(R.string.img_kf_bg_coupon_retain)
        ConstantKit.loadImage(context, bg, contentBg)
        return root
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog?.window
        MarketDialogTipUtil.setMarketTip(window, mRetainData?.tip)
    }

}
