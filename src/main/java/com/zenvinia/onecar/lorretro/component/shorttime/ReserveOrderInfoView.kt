/*
 * Android view for the reserved-order summary. Its inflated layout stays hidden until order info
 * arrives. It then shows the time and the start and end names, and hands the price to
 * ReserveOrderPriceView, whose tap may open the estimate page.
 */
package com.zenvinia.onecar.lorretro.component.shorttime

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.business.car.ui.activity.CarEstimatePriceActivity
import com.zenvinia.onecar.lorretro.component.shorttime.view.ReserveOrderPriceView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R

class ReserveOrderInfoView(val context: Context) : IOrderInfoView {
    private val mRootView = LayoutInflater.from(context).inflate(R.layout.kf_layout_reserve_next_order_time_view, null)

    /**
     * Hides the root each time it is handed out. Only showOrderInfo makes it visible again.
     */
    override fun getView(): View {
        mRootView.visibility = View.GONE
        return mRootView
    }

    override fun showOrderInfo(
        startTime: String?,
        startCityName: String?,
        startCountName: String?,
        endCityName: String?,
        endCountName: String?
    ) {
        mRootView.visibility = View.VISIBLE
        mRootView.findViewById<TextView>(R.id.tv_time_str).run {
            text = startTime
        }
        mRootView.findViewById<TextView>(R.id.tv_start_address).run {
            text = startCountName
        }
        mRootView.findViewById<TextView>(R.id.tv_end_address).run {
            text = endCountName
        }
    }

    /**
     * A null price leaves the price view unchanged. A tap always logs the tracking event, but it
     * starts CarEstimatePriceActivity only for a non-blank estimateId. The URL's car-info flag is
     * true only when a current order exists and isShortBook is true.
     */
    override fun setPriceInfo(price: String?, feeBubble: String?, feeText: String?, estimateId: String?) {
        mRootView.findViewById<ReserveOrderPriceView>(R.id.price_view).run {
            if (price != null) {
                setPriceInfo(price, feeBubble, feeText, {
                    LorreTroOmegaHelper.trackOrderEvent("kf_call_prepay_price_ck")
                    if (!estimateId.isNullOrBlank()) {
                        val intent = Intent(this@ReserveOrderInfoView.context, CarEstimatePriceActivity::class.java)
                        val showCarInfo = CarOrderHelper.getCurrentOrder()?.isShortBook == true
                        intent.putExtra(
                            "web_view_model",
                            CarEstimatePriceActivity.buildEstimateUrl(estimateId, showCarInfo)
                        )
                        this@ReserveOrderInfoView.context.startActivity(intent)
                    }
                })
            }
        }
    }
}
