/*
 * Response model for the ticket exchange, mapping the JSON fields ticket and uid onto ticket and
 * driverId; both stay null when absent.
 */
package com.zenvinia.driver.psg.biz.model

import com.didi.sdk.foundation.net.BaseNetResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class DriverTicketResponse(@SerializedName("ticket") var ticket: String? = null,
                           @SerializedName("uid") var driverId: Long? = null) : BaseNetResponse(), Serializable {
}
