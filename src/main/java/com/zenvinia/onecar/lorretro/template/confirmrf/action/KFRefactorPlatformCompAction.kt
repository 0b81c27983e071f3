/*
 * Declares component-level actions as a sealed hierarchy that does not implement ComponentAction,
 * so matches over it can be exhaustive.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.action

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

sealed class KFRefactorPlatformCompAction {
    /**
     * seatNum defaults to null, and event records which of the four BookingOpeEvent causes
     * triggered the booking update.
     */
    data class OnUserUpdateBooking(
        val cateId: String,
        val params: MutableMap<String, Any>,
        val seatNum: Int? = null,
        val event: BookingOpeEvent
    ) : KFRefactorPlatformCompAction()

    data class OnEstimatePriceClick(val carBrand: CarBrand) : KFRefactorPlatformCompAction()
    data class RequestEstimateRate(val params: HashMap<String, Any>) : KFRefactorPlatformCompAction()

    enum class BookingOpeEvent {
        ReEstimate, SendOrder, CarpoolChanged, UpdateParams
    }
}
