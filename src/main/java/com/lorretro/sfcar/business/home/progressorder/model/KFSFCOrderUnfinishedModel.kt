/*
 * Gson response model for the home unfinished-order panel; the payload under the "data" key
 * becomes DataInfo, whose fields are all nullable, so absent keys stay null.
 */
package com.lorretro.sfcar.business.home.progressorder.model

import com.google.gson.annotations.SerializedName
import com.lorretro.sfcar.foundation.network.model.KFSFCBaseObject

class KFSFCOrderUnfinishedModel : KFSFCBaseObject() {

    @SerializedName("data")
    var data: DataInfo? = null
        /**
         * Outside code can read but not assign this; Gson fills the field by reflection.
         */
        private set

    @Throws(CloneNotSupportedException::class)
    public override fun clone(): Any {
        return super.clone()
    }

    data class DataInfo(
        @SerializedName("title") val title: String?,
        @SerializedName("sub_title") val subTitle: String?,
        @SerializedName("button_style") val btnStyle: Int?,
        @SerializedName("button_text") val btnText: String?,
        @SerializedName("oid") val oid: String?,
        @SerializedName("omega_param") val omegaParams: Map<String?, Any?>?
    )
}
