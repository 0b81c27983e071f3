/*
 * Gson-mapped tab entry whose id is passed to SchemeHelper.getScheme; TAB_KC and TAB_SFC hold the
 * same ids that getScheme matches as literals.
 */
package com.zenvinia.sdk.business.lawpop.diversion.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

data class TabModel(
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("guide_id")
    val guideId: String? = null,
    @SerializedName("guide_type")
    val guideType: String? = null,
) : Serializable  {
    companion object {
        const val  TAB_KC: String = "tab_kc"
        const val  TAB_SFC: String = "tab_sfc"
    }
}
