/*
 * Shows a coupon retain prompt for a CancelRetain, with the same flow as the estimate-card retain
 * dialog but its own layout and fields. Close, cancel and confirm each dismiss, and every tap is
 * tracked together with the retain's type. Only cancel and confirm pass false or true to the
 * setData callback. A countdown to the retain's time closes the dialog when it runs out, and a
 * background image is loaded from bgUrl.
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
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R

class EstimateCouponDialog() : BaseEstimateRetainDialog<CancelRetain>(){

    override fun bindData(view: View) {
        view.findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener {
            dismiss()
            // type is read when the tap happens, so the map holds null for it if no retain was
            // set.
            LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_close_ck", mapOf(
                "type" to getRetain()?.type
            ))
        }
        view.findViewById<Button>(R.id.retain_btn_cancel).setOnClickListener {
            dismiss()
            getCallback()?.invoke(false)
            LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_next_ck", mapOf(
                "type" to getRetain()?.type
            ))
        }
        view.findViewById<Button>(R.id.retain_btn_confirm).setOnClickListener {
            dismiss()
            getCallback()?.invoke(true)
            LorreTroOmegaHelper.trackEventWithParams("kf_bubble_discount_expired_calling_ck", mapOf(
                "type" to getRetain()?.type
            ))
        }

        view.findViewById<TextView>(R.id.retain_title).text = getRetain()?.title

        view.findViewById<TextView>(R.id.retain_tips_text).text = getRetain()?.timeText

        // time is compared with the current epoch seconds, so a time of 1030 at a current time of
        // 1000 counts down 30 seconds. A missing retain or time dismisses the dialog at once.
        getRetain()?.time?.let { end ->
            val countDown = (end - System.currentTimeMillis() / 1000L)
            view.findViewById<CountdownView>(R.id.retain_countdown).startCountdown(countDown, 2) {
                dismiss()
            }
        }?:dismiss()

        view.findViewById<TextView>(R.id.retain_discount_title).text = getRetain()?.textLeft
        view.findViewById<TextView>(R.id.retain_discount_amount).text = HighlightUtil.applyStyleSpans(getRetain()?.textMid,
            36,0, ConstantKit.getBarlowFont2())
        // Glide shows the colour placeholder while bgUrl loads, and also when it is null.
        Glide.with(view.context)
            .load(getRetain()?.bgUrl)
            .placeholder(R.color.color_FFF3F2).into(view.findViewById<ImageView>(R.id.retain_bg_img))
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.kf_dialog_coupon_estimate_retain, container)
    }
}
