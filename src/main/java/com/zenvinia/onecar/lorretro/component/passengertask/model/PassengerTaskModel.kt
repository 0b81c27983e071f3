/*
 * Holds one passenger task as parsed by Gson from the activity info response, and the presenter
 * turns it into view states. Fields marked with SerializedName read the given JSON keys, and the
 * other fields use their own names.
 */
package com.zenvinia.onecar.lorretro.component.passengertask.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class PassengerTaskModel : Serializable{

    @SerializedName("task_type")
    var taskType: String= ""

    /**
     * Has no SerializedName, so Gson reads it from the JSON key "style".
     */
    var style: Int = 0


    @SerializedName("main_title")
    var title: String? = null


    @SerializedName("back_img_url")
    var bgUrl: String? = null

    @SerializedName("icon_url")
    var iconUrl: String? = null


    @SerializedName("icon_top_title")
    var iconTopText: String? = null


    @SerializedName("icon_bottom_title")
    var iconBottomText: String? = null


    /**
     * The presenter compares this value with count to choose between the completed and in-progress
     * states.
     */
    @SerializedName("now_count")
    var progress: Int = 0


    /**
     * Read from the JSON key "count". At the default 0, any progress of 0 or more counts as
     * completed.
     */
    var count: Int = 0


    @SerializedName("remain_expire_time")
    var countDownTime: Long = 0


    @SerializedName("button_title")
    var buttonText: String? = null


    @SerializedName("button_link")
    var linkUrl: String? = null

}
