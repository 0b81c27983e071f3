/*
 * Gson-filled Serializable model; vibrate_times is 0 when absent and read-only outside.
 */
package com.zenvinia.onecar.business.car.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class VibrateRemindNotifyModel : Serializable {

    @SerializedName("vibrate_times")
    var vibrateTimes: Int = 0
        private set
}
