/*
 * Gson wrapper holding one CarBrand under the sfc_box key.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName

class KFEstimateBothHitchCallData {
    @SerializedName("sfc_box")
    var sfcBox: CarBrand? = null
}
