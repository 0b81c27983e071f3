/*
 * Gson-parsed state of one mystery box, with icons for its opened and unopened looks and an
 * activity link.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFServiceMysteryBoxData: Serializable {
    @SerializedName("position")
    var position: Int = 0

    @SerializedName("status")
    var status: Int? = null

    @SerializedName("box_opened_icon")
    var boxOpenedIcon: String? = null

    @SerializedName("box_unopened_icon")
    var boxUnopenedIcon: String? = null

    @SerializedName("activity_url")
    var activityUrl: String? = null

    /**
     * Returns true only when status is exactly 1, so a null or any other status gives false.
     */
    fun isOpenMysteryBox(): Boolean {
        return status == 1
    }
}
