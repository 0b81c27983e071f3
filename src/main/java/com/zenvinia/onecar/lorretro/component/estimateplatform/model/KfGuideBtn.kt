/*
 * Guide button text, id and link read from JSON; other code can read text and id but cannot change
 * them, while the link stays writable.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class KfGuideBtn : Serializable {
    @SerializedName("text")
    var text: String? = null
        private set

    @SerializedName("guide_id")
    var guideId: String? = null
        private set

    @SerializedName("link_url")
    var linkUrl: String? = null
}
