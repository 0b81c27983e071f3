/*
 * Serializable Gson wrapper whose activity key holds the nested ActivityData; stays null when the
 * key is absent.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PsgRecommendInfo:Serializable {

    @SerializedName("activity")
    val activityData:ActivityData?=null
}
