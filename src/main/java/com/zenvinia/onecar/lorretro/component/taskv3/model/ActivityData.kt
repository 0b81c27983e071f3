/*
 * Gson-mapped, serializable activity payload: a title, its ordered step details, and an expiry
 * value read from the expire_time key.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class ActivityData:Serializable{

    @SerializedName("title")
    val title: String?=null

    @SerializedName("step_details")
    val stepDetails: List<StepDetail>? = null


    @SerializedName("expire_time")
    val expressTime: Long?=null
}
