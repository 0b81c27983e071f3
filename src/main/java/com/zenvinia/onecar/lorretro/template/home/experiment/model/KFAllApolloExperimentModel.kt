/*
 * Gson model for the response data, with one nested object per experiment key, keyed the same as
 * the request body the helper builds.
 */
package com.zenvinia.onecar.lorretro.template.home.experiment.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFAllApolloExperimentModel : Serializable {
    @SerializedName("homepage_exp_v1")
    var homePage3VersionData: KFHomePage3VersionData? = null

    @SerializedName("pick_up_time_exp_v2")
    var pickUpTimeExpData: KFPickUpTimeExpData? = null
}
