/*
 * Serializable Gson model with a nullable dialogue_id and an oid; absent fields stay null.
 */
package com.zenvinia.onecar.business.car.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KFCompensationDispatchNotifyModel : Serializable {
    @SerializedName("dialogue_id")
     var dialogueId: Int? = null
    var oid: String? = null

}
