/*
 * Gson-mapped Serializable model holding a nullable applyUrl, read from the JSON key apply_url.
 */
package com.zenvinia.onecar.lorretro.component.drivercardv2.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFExpensiveCompensateModel : Serializable {
    @SerializedName("apply_url")
    var applyUrl: String? = null
}
