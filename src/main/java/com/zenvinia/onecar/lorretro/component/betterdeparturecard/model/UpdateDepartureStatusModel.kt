/*
 * Serializable departure update status parsed by Gson: a content text, an op_status integer that
 * defaults to 0, and the update id it refers to.
 */
package com.zenvinia.onecar.lorretro.component.betterdeparturecard.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class UpdateDepartureStatusModel : Serializable {
    @SerializedName("content")
    var content: String? = null

    @SerializedName("op_status")
    var status = 0

    @SerializedName("update_id")
    var updateId: String? = null
}
