/*
 * A title and content text read by Gson, marked @Keep so shrinking does not remove or rename them.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFOnServiceBlueToothModel: Serializable {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("content")
    var content: String? = null
}
