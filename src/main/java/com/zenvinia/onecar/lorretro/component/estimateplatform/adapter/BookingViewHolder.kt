/*
 * Binds one bookable car row and turns a tap on its send button into an order parameter map for
 * the caller. A send tap logs a tracking event, then sendBooking either builds the map at once
 * when the current hour lies inside the time config window, or opens a time picker whose callback
 * builds it from the picked values. Both paths go through buildOrderParams, so the keys are the
 * same either way.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.adapter

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.zenvinia.onecar.lorretro.component.estimateplatform.dialog.NewTimerPickDialog
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.PlatformBookingData
import com.zenvinia.onecar.lorretro.component.estimateplatform.view.CarItemView
import com.zenvinia.onecar.lorretro.utils.LorreTroOmegaHelper
import com.zenvinia.rider.R
import com.zenvinia.travel.psnger.model.response.getLatestAvaTime
import java.util.Calendar

class BookingViewHolder(mItemView: View) : RecyclerView.ViewHolder(mItemView) {

    private val rootView = mItemView

    private val carItemView: CarItemView = rootView.findViewById(R.id.item_car_booking)

    private val sendButton: TextView = rootView.findViewById(R.id.btn_booking_send)

    fun bindData(
        cb: CarBrand,
        bookingData: PlatformBookingData,
        fromPriceAxis: Boolean,
        onPriceClick: (CarBrand) -> Unit,
        sendCallback: (Map<String, Any?>) -> Unit
    ) {
        carItemView.setData(cb, true) {
            onPriceClick.invoke(it)
        }

        sendButton.setOnClickListener {
            // Logged on every tap, even when sendBooking then returns early on a null time config;
            // is_price_axis is sent as 1 or 0.
            LorreTroOmegaHelper.trackEventWithParams("kf_bubble_callNow_ck", mapOf(
                "trace_id" to cb.estimateId,
                "product_type" to cb.cpType,
                "bt_txt" to sendButton.text.toString(),
                "is_price_axis" to if (fromPriceAxis) 1 else 0
            ))

            sendBooking(rootView.context, cb, bookingData) {
                sendCallback.invoke(it)
            }
        }
    }

    /**
     * 发送预估信息
     */
    private fun sendBooking(
        context: Context,
        brand: CarBrand,
        data: PlatformBookingData,
        function: (params: Map<String, Any?>) -> Unit
    ) {
        // Without a time config, the tap does nothing beyond the tracking event.
        val conf = data.timeConf ?: return
        val hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY)
        // The window is half-open: with startTime 8 and endTime 22, hour 21 sends at once while
        // hour 22 opens the picker; if startTime is not below endTime, no hour passes and the
        // picker always opens.
        if (hour >= conf.startTime && hour < conf.endTime) {
            // The value is integer-divided by 1000; this path fixes range type 0 and strategy 1
            // and takes the seat count from the booking data.
            val bookingTime = conf.getLatestAvaTime() / 1000
            function.invoke(buildOrderParams(brand, bookingTime, 0, 1, data.seatNum))
        } else {
            val dialog = NewTimerPickDialog(data.traceId)
            dialog.setTimeConf(conf, 0, true)
            dialog.setCarpoolInfo(false, data.seatNum, data.carpoolSelectModel)
            dialog.setCallback { _, startTime, confirmDepartureRange, strategy, _, passengers ->
                function.invoke(buildOrderParams(brand, startTime, confirmDepartureRange, strategy, passengers))
            }
            // If the context is not a FragmentActivity, the dialog is never shown, so neither its
            // callback nor sendCallback runs.
            val activity = context as? FragmentActivity
            activity?.supportFragmentManager?.let {
                dialog.show(it, "BookTimeDialog")
            }
        }
    }

    private fun buildOrderParams(
        brand: CarBrand,
        bookingTime: Long,
        rangeType: Int,
        strategy: Int,
        passengers: Int
    ): Map<String, Any?> = mapOf(
        "estimate_id" to brand.estimateId,
        "count_price_type" to brand.count_price_type,
        "product_category" to brand.productCategory,
        "bookingTime" to bookingTime,
        "confirm_departure_range" to rangeType,
        "is_first_time_slice" to strategy,
        "pool_seat" to passengers
    )
}
