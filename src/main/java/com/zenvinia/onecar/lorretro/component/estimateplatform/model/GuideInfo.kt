/*
 * Gson model for guide display data: a tag, a description and its color, a skin value and border
 * colors.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GuideInfo : Serializable {
    @SerializedName("guide_tag")
    val guideTag: String? = null

    @SerializedName("guide_desc")
    val guideDesc: String? = null

    @SerializedName("guide_desc_color")
    val guideDescColor: String? = null

    /**
     * Border colors arrive as a list of strings, not as a single value.
     */
    @SerializedName("guide_border_corlor")
    val guideBorderColor: List<String>? = null

    @SerializedName("guide_skin")
    val guideSkin: String? = null
}
