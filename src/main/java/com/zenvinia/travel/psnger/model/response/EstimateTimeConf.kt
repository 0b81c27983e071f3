/*
 * Gson-mapped picker settings. The initializers are the values kept when the JSON lacks a key.
 */
package com.zenvinia.travel.psnger.model.response

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class EstimateTimeConf : Serializable {
    var title: String? = null

    @SerializedName("sub_title")
    var subTitle: String? = null

    /**
     * getLatestAvaTime passes these as the start hour, end hour and interval minutes, so the
     * defaults give hours 6 to 22 with interval 5.
     */
    @SerializedName("from_time")
    var startTime: Int = 6

    @SerializedName("to_time")
    var endTime: Int = 22

    @SerializedName("between_minutes")
    var betweenMinutes: Int = 5

    @SerializedName("earliest_delta")
    var earliestDelta: Int = 15

    @SerializedName("max_appointment_day")
    var appointmentDay: Int = 3

    @SerializedName("time_scope")
    var timeScope: Int = 15

}
