/*
 * One Gson-mapped activity step, with its number, status code, reward amount and display text, all
 * nullable.
 */
package com.zenvinia.onecar.lorretro.component.taskv3.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class StepDetail:Serializable {

    @SerializedName("step")
    val step:Int?=null

    @SerializedName("step_status")
    val stepStatus:Int?=null

    @SerializedName("reward_amount")
    val rewardAmount:Int?=null

    @SerializedName("step_content")
    val stepContent:String?=null

    /**
     * True only when the status code is exactly 2; a missing status counts as not got.
     */
    val isGet  get() = stepStatus!=null && stepStatus==2
}
