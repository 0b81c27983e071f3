/*
 * Shows a retention dialog built from CancelRetain data held by the base class. bindData wires the
 * three buttons, each reporting a boolean to the optional callback and then dismissing. It fills
 * the text fields and loads the logo, background, bottom image and confirm button artwork with
 * Glide and ConstantKit. onStart then passes the data's tip to MarketDialogTipUtil along with the
 * dialog window.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.didichuxing.publicservice.kingflower.utils.MarketDialogTipUtil
import com.zenvinia.onecar.R
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CancelRetain
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.utils.HighlightUtil

class EstimateMemberDialog : BaseEstimateRetainDialog<CancelRetain>() {

    override fun getRootView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.kf_dialog_member_estimate_retain, container)
    }

    override fun View.bindData() {
        // As in the coupon dialog: close and confirm report true, cancel reports false.
        findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener {
            // mCallback is optional; if none is set, the buttons still dismiss the dialog.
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
        findViewById<TextView>(R.id.retain_title).text = mRetainData?.textTop
        Glide.with(context)
            .load(mRetainData?.logoUrl)
            .into(findViewById<ImageView>(R.id.retain_title_logo))
        findViewById<TextView>(R.id.retain_tips_text).text = mRetainData?.title
        findViewById<TextView>(R.id.retain_subtitle_text).text = mRetainData?.subTitle
        findViewById<TextView>(R.id.retain_discount_title).text = mRetainData?.textLeft
        findViewById<TextView>(R.id.retain_discount_amount).apply {
            // The discount amount is styled through HighlightUtil with the Barlow font from
            // ConstantKit.
            text = HighlightUtil.applyStyleSpans(
                mRetainData?.textMid,
                60,
                0,
                ConstantKit.getBarlowFont()
            )
        }
        Glide.with(context)
            .load(mRetainData?.bgUrl)
            .error(R.drawable.bg_dialog_member_estimate_retain)
            .into(findViewById<ImageView>(R.id.retain_bg_img))

        val retainBottomBg = findViewById<ImageView>(R.id.retain_bottom_bg)
        // The confirm button is looked up again here so the image callback below can set its
        // background.
        val retainBtnConfirm = findViewById<Button>(R.id.retain_btn_confirm)
        ConstantKit.loadImage(context, ConstantKit.asString(R.string.img_member_retain_bottom_bg), retainBottomBg)
        // The artwork becomes the button's background rather than an image. When Glide clears the
        // request, the background reverts to the placeholder it supplies.
        ConstantKit.loadImage(context, ConstantKit.asString(R.string.img_member_retain_btn_confirm), 0, object : CustomTarget<Drawable>() {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
                retainBtnConfirm.background = resource
            }

            override fun onLoadCleared(placeholder: Drawable?) {
                retainBtnConfirm.background = placeholder
            }
        })
    }

    override fun onStart() {
        super.onStart()
        // This runs after super.onStart so the dialog and its window exist by the time the tip is
        // applied.
        val window = dialog?.window
        MarketDialogTipUtil.setMarketTip(window, mRetainData?.tip)
    }

}
