/*
 * Serializable holder of an order id and a dialogue id. Gson maps the JSON name dialogue_id onto
 * dialogueId.
 */
package com.zenvinia.onecar.business.car.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PreOvertimeDispatchNotifyModel : Serializable {
    var oid: String? = null

    @SerializedName("dialogue_id")
    var dialogueId: Int? = null
}
