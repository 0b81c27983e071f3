/*
 * Gson-read wrapper that pairs an induce type code with its detail payload, plus the type
 * constants and a bundle key.
 */
package com.zenvinia.onecar.lorretro.component.service.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFServiceInduceCancelModel : Serializable {
    @SerializedName("induce_type")
    var induceType: Int? = null
    @SerializedName("induce_cancel_info")
    var induceCancelInfo: KFServiceInduceCancelInfoModel? = null

    companion object {
        // 高引导
        const val HIGH_INDUCE_TYPE = 1
        // 低引导
        const val LOW_INDUCE_TYPE = 2
        const val HIGH_INDUCE_BUNDLE_DATA_KEY = "high_induce_bundle_data_key"
    }
}
