/*
 * Pick-up time experiment result; the helper uses its params only when isAllow is true, so null
 * counts as not allowed.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFPickUpTimeExpData : Serializable {
    @SerializedName("is_allow")
    var isAllow: Boolean? = null

    @SerializedName("get_params")
    var getParams: KFPickUpParamsData? = null
}
