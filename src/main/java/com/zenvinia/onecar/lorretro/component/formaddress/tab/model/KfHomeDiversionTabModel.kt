/*
 * Wraps the tab list under the JSON key tab_list, which stays null when the key is absent.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.tab.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class KfHomeDiversionTabModel : Serializable {
    /**
     * tab集合
     */
    @SerializedName("tab_list")
    var tabList: List<KfHomeDiversionTabData>? = null
}
