/*
 * Shows a discount retain prompt for an EstimateRetain: bindData wires three buttons, fills the
 * texts from the retain and starts a countdown that closes the dialog when it ends. Cancel and
 * confirm report false or true through the callback given to setData, while close only dismisses.
 * Each tap also sends a tracking event.
 */
package com.zenvinia.onecar.lorretro.component.estimatecard.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.zenvinia.onecar.lorretro.utils.ConstantKit
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.onecar.lorretro.widgets.CountdownView
import com.zenvinia.onecar.utils.HighlightUtil
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.EstimateRetain

class EstimateCardRetainDialog() : BaseEstimateRetainDialog<EstimateRetain>(){

    override fun bindData(view: View) {
        view.findViewById<ImageView>(R.id.retain_btn_close).setOnClickListener {
            dismiss()
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_close_ck")
        }
        // dismiss runs before the callback here, so the callback fires after the dismissal has
        // been requested.
        view.findViewById<Button>(R.id.retain_btn_cancel).setOnClickListener {
            dismiss()
            getCallback()?.invoke(false)
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_next_ck")
        }
        view.findViewById<Button>(R.id.retain_btn_confirm).setOnClickListener {
            dismiss()
            getCallback()?.invoke(true)
            LorreTroOmegaHelper.trackEvent("kf_bubble_discount_expired_calling_ck")
        }

        view.findViewById<TextView>(R.id.retain_title).text = getRetain()?.title
        // expire is compared with the current time divided by 1000, so it is read as an end time
        // in epoch seconds: an expire of 1060 at a current time of 1000 s gives a 60-second
        // countdown. With no retain or no expire, the elvis branch dismisses the dialog at once.
        getRetain()?.expire?.let { end ->
            val countDown = (end - System.currentTimeMillis() / 1000L)
            view.findViewById<CountdownView>(R.id.retain_countdown).startCountdown(countDown, 2) {
                dismiss()
            }
        }?:dismiss()

        view.findViewById<TextView>(R.id.retain_discount_title).text = getRetain()?.cardTitle
        view.findViewById<TextView>(R.id.retain_discount_amount).text = HighlightUtil.applyStyleSpans(getRetain()?.amount,
            60,0, ConstantKit.getBarlowFont2())
        view.findViewById<TextView>(R.id.retain_discount_unit).text = getRetain()?.unit
        view.findViewById<Button>(R.id.retain_btn_confirm).text = getRetain()?.confirmText
        view.findViewById<Button>(R.id.retain_btn_cancel).text = getRetain()?.cancelText
    }

    override fun inflateView(inflater: LayoutInflater, container: ViewGroup?): View {
        return inflater.inflate(R.layout.kf_dialog_estimate_retain, container)
    }
}
