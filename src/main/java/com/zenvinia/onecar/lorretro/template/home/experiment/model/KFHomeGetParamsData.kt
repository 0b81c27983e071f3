/*
 * Holds the homepage experiment flag as a string; the helper counts only "1" as a hit.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFHomeGetParamsData : Serializable {

    @SerializedName("experiment")
    var experiment: String? = null
}
