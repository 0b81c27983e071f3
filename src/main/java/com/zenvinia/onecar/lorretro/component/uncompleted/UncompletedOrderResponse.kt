/*
 * Typed response whose data payload is an UncompletedOrderData, read by the presenter's fetch
 * callback.
 */
package com.zenvinia.onecar.lorretro.component.uncompleted

import com.didichuxing.publicservice.kingflower.response.BaseResponse

class UncompletedOrderResponse : BaseResponse<UncompletedOrderData>()
