/*
 * Wraps the get_params object of the homepage_exp_v1 result, which the helper reads for its
 * homepage check.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFHomePage3VersionData : Serializable {

    @SerializedName("get_params")
    var getParams: KFHomeGetParamsData? = null
}
