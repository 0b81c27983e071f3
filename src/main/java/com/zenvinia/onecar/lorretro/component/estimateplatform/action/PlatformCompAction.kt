/*
 * Gathers the actions about user booking updates, estimate-price clicks, rate requests and booking
 * sends into one sealed hierarchy.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.action

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

sealed class PlatformCompAction{
    /**
     * Says what a user booking update should trigger.
     */
    enum class BookingOpeEvent{ReEstimate, SendOrder, CarpoolChanged, UpdateParams}
    data class OnUserUpdateBooking(
        val cateId: String,
        val params: Map<String, Any>,
        val seatNum: Int?,
        val event: BookingOpeEvent
    ): PlatformCompAction()

    data class OnEstimatePriceClick(val carBrand: CarBrand): PlatformCompAction()

    data class RequestEstimateRate(val params: HashMap<String, Any>) : PlatformCompAction()

    data class PlatformBookingSendOrder(val params: Map<String, Any?>) : PlatformCompAction()
}
