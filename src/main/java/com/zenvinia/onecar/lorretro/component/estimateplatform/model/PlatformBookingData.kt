/*
 * Carries the booking choices for one estimate category: category id, optional carpool and time
 * settings, seat count and trace id.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.zenvinia.travel.psnger.model.response.CarpoolSelectModel
import com.zenvinia.travel.psnger.model.response.EstimateTimeConf

data class PlatformBookingData(

    val categoryId: String,

    val carpoolSelectModel: CarpoolSelectModel?,

    val seatNum: Int,

    val timeConf: EstimateTimeConf?,

    val traceId: String
)
