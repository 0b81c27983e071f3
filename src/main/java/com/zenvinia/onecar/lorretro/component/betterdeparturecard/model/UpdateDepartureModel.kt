/*
 * Serializable departure update result holding an update id and a delay check interval, which
 * stays 3 when the field is absent.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UpdateDepartureModel : Serializable {
    @SerializedName("update_id")
    var updateId: String? = null

    @SerializedName("delay_check_interval")
    var delayCheckInterval = 3
}
