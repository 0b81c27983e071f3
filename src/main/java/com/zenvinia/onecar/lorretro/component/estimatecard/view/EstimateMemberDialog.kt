/*
 * Shows a retention dialog filled from the CancelRetain that getRetain() returns, with texts set
 * directly and a logo and background loaded through Glide. Every read of getRetain() uses safe
 * calls, so a missing retain leaves the text views with null text and Glide with a null model. The
 * close button only dismisses and logs an event. Cancel and confirm dismiss, pass false or true to
 * the callback from getCallback(), and then log an event with the retain's type.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.zenvinia.onecar.lorretro.component.estimateform.model.CancelRetain
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.sdk.widget.RoundImageView

class EstimateMemberDialog : BaseEstimateRetainDialog<CancelRetain>() {

    /**
     * When container is non-null, the two-argument inflate attaches the layout to it and returns
     * the container rather than the layout's root.
     */
    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.kf_dialog_member_estimate_retain, container)
    }

    override fun bindData(view: View) {
        view.findViewById<ImageView>(R.id.retain_btn_close).apply {
            setOnClickListener {
                dismiss()
                // Close never invokes the callback, so the caller receives neither true nor false
                // for this path.
                LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_close_ck",
                    mapOf("type" to getRetain()?.type))
            }
        }
        view.findViewById<Button>(R.id.retain_btn_cancel).apply {
            setOnClickListener {
                dismiss()
                // Cancel reports false, before the tracking call, so the callback runs even if
                // tracking fails.
                getCallback()?.invoke(false)
                LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_next_ck",
                    mapOf("type" to getRetain()?.type))

            }
        }
        view.findViewById<Button>(R.id.retain_btn_confirm).apply {
            setOnClickListener {
                dismiss()
                // Confirm reports true through the same callback that cancel uses with false.
                getCallback()?.invoke(true)
                LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_calling_ck",
                    mapOf("type" to getRetain()?.type))
            }
        }
        view.findViewById<TextView>(R.id.retain_title).apply {
            text = getRetain()?.textTop
        }
        Glide.with(view.context).load(getRetain()?.logoUrl)
            .into(view.findViewById<ImageView>(R.id.retain_title_logo))
        view.findViewById<TextView>(R.id.retain_tips_text).apply {
            text = getRetain()?.title
        }
        view.findViewById<TextView>(R.id.retain_subtitle_text).apply {
            text = getRetain()?.subTitle
        }
        view.findViewById<TextView>(R.id.retain_discount_title).apply {
            text = getRetain()?.textLeft
        }
        view.findViewById<TextView>(R.id.retain_discount_amount).apply {
            // The amount text is not set raw: it goes through HighlightUtil.applyStyleSpans with
            // the font from ConstantKit.getBarlowFont2().
            text = HighlightUtil.applyStyleSpans(getRetain()?.textMid,
                60,
                0,
                ConstantKit.getBarlowFont2())
        }
        // The placeholder colour fills the rounded background until bgUrl loads.
        Glide.with(view.context).load(getRetain()?.bgUrl)
            .placeholder(R.color.color_35205F)
            .into(view.findViewById<RoundImageView>(R.id.retain_bg_img))
    }

}
