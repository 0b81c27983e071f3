/*
 * Renders a price panel with a top line for the price type description and a bottom line for a
 * discount or estimate description. For real-time prices, a looping animator redraws the top line
 * with trailing dots. Other price types get static text, and the animator is stopped.
 */
package com.zenvinia.onecar.lorretro.component.pricepanel.view

import _COROUTINE.a_2
import android.animation.ValueAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zenvinia.onecar.R
import com.zenvinia.onecar.utils.getMultiPropertySpan
import com.zenvinia.travel.psnger.model.response.OrderRealtimePriceCount

class PricePanelView(val context: Context) : IPricePanelView {
    /**
     * Inflated without a parent, so the host must attach getView() itself.
     */
    private val view: View = LayoutInflater.from(context).inflate(R.layout.on_service_ng_price_panel_layout, null)

    override fun getView(): View = view

    private val topText = view.findViewById<TextView>(R.id.on_service_ng_price_panel_top)
    private val bottomText = view.findViewById<TextView>(R.id.on_service_ng_price_panel_bottom)
    /**
     * Produces the values 1 to 4 in a loop, one cycle every 4.5 seconds.
     */
    private val dotAnimator by lazy {
        ValueAnimator.ofInt(1, 4).apply {
            repeatCount = ValueAnimator.INFINITE
            duration = 4500
        }
    }

    override fun setData(data: OrderRealtimePriceCount) {
        val estimateFeeDesc = data.mapFee?.estimateFeeDesc
        var ptd = data.mapFee?.priceTypeDesc
        val dd = data.mapFee?.discountDesc
        // Treats null, empty and the literal string "null" all as no discount.
        val hasDiscount = !dd.isNullOrEmpty() && dd != "null"
        if (hasDiscount) { ptd = a_2.C(ptd, estimateFeeDesc) }
        bottomText.run {
            when {
                // A discount takes priority over the estimate; if neither is present, the bottom
                // line is hidden.
                hasDiscount -> { visibility = View.VISIBLE; text = dd.getMultiPropertySpan() }
                !estimateFeeDesc.isNullOrEmpty() && estimateFeeDesc != "null" -> {
                    visibility = View.VISIBLE; text = estimateFeeDesc.getMultiPropertySpan()
                }
                else -> { visibility = View.GONE }
            }
        }

        if (data.mapFee?.priceType == "real_time_price") {
            // The price text is followed by 0 to 3 animated dots.
            dotAnimator.removeAllUpdateListeners()
            // Clearing old listeners first keeps repeated setData calls from stacking listeners
            // that write stale text.
            dotAnimator.addUpdateListener { animation ->
                topText.text = ((ptd ?: "") + ".".repeat((animation.animatedValue as Int) - 1)).getMultiPropertySpan()
            }
            dotAnimator.start()
        } else {
            topText.text = ptd.getMultiPropertySpan()
            // Stops animated updates that would otherwise overwrite the static text.
            dotAnimator.cancel()
        }
    }
}
