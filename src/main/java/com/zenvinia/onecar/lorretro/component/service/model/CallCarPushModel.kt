package com.zenvinia.onecar.lorretro.component.service.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class CallCarPushModel : Serializable {
    var oid: String? = null

    /**
     * The JSON key "dialogue" fills dialogData; oid binds by its own name.
     */
    @SerializedName("dialogue")
    var dialogData: PushDialogData? = null
}
