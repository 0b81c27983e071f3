package com.zenvinia.onecar.lorretro.component.shorttime

import com.zenvinia.onecar.base.IView

/**
 * Stands in for the missing view contract of the booking order-info card ("short_time_order_info"):
 * departure time, both addresses and the estimated price.
 */
interface IOrderInfoView : IView {
    fun showOrderInfo(
        startTime: String?,
        startCityName: String?,
        startCountName: String?,
        endCityName: String?,
        endCountName: String?
    )

    fun setPriceInfo(price: String?, feeBubble: String?, feeText: String?, estimateId: String?)
}
