/*
 * Gson model holding the integer ans_rate, which stays 0 when absent.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EstimateRate:Serializable {
    @SerializedName("ans_rate")
    var ansRate = 0
}
