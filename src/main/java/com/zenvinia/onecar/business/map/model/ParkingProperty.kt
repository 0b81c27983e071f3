/*
 * Holds pickup-point parking fields that Gson reads from the JSON keys named in SerializedName;
 * each field defaults to null, so any missing key stays null.
 */
package com.zenvinia.onecar.business.map.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.sdk.poibase.model.scene.SceneDataInfo

/**
 * Keep marks the class so code shrinking leaves it in place for Gson's reflection.
 */
@Keep
data class ParkingProperty(

    @SerializedName("start_parking_property")
    val betterStartParkingProperty: String? = null,

    @SerializedName("pickup_bubble_remind_icon")
    val betterRemindIcon: String? = null,

    @SerializedName("pickup_bubble_remind_title")
    val betterRemindTitle: String? = null,

    @SerializedName("pickup_bubble_remind_desc")
    val betterRemindDesc: String? = null,

    @SerializedName("pickup_bubble_pic")
    val betterPic: SceneDataInfo? = null
)
