/*
 * A Gson model that holds only the activity link for a mystery box dialog, which stays null when
 * absent.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFServiceMysteryBoxDialogModel: Serializable {
    @SerializedName("activity_url")
    var activityUrl: String? = null
}
