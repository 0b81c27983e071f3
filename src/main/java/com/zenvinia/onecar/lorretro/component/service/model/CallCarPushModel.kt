package com.zenvinia.onecar.lorretro.component.service.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.travel.psnger.core.model.DTSDKOrderDetail
import java.io.Serializable

class CallCarPushModel : Serializable {
    var oid: String? = null

    /**
     * The JSON key "dialogue" fills dialogData; oid binds by its own name.
     */
    @SerializedName("dialogue")
    var dialogData: PushDialogData? = null
}

/**
 * The "dialogue" part of a change-car push: data carries the new order and the texts of the
 * change-car dialog.
 */
class PushDialogData : Serializable {
    var data: DTSDKOrderDetail.CallDriverPushData? = null
}
