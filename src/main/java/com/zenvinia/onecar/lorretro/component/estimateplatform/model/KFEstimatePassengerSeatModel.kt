/*
 * Seat counts read from JSON keys; both stay null when the keys are missing.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFEstimatePassengerSeatModel : Serializable {

    @SerializedName("max_seat_num")
    var maxSeatNum: Int? = null
        /**
         * Gson writes the field directly by reflection, so the private setter still lets parsing
         * fill it.
         */
        private set

    @SerializedName("total_num")
    var totalNum: Int? = null
}
