/*
 * Holds a Gson-mapped departure-update push for an order: its "oid", an integer "update_status"
 * defaulting to 0, and text "content".
 */
package com.zenvinia.onecar.message

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KFUpdateDeparturePushModel : Serializable {
    @SerializedName("oid")
    var oid: String? = null

    @SerializedName("update_status")
    var updateStatus = 0

    @SerializedName("content")
    var content: String? = null
}
