package com.zenvinia.onecar.lorretro.component.teamrush.model

import com.google.gson.annotations.SerializedName
import com.zenvinia.onecar.lorretro.component.operationcard.model.ShareDataModel
import java.io.Serializable

class TeamRushModel() : Serializable {
    companion object ShowType{
        const val NoTeaming = 1
        const val Teaming = 2
        const val CompleteOrFinish = 3
    }
    @SerializedName("show_type")
    var showType = 0

    /**
     * 营销图地址
     */
    @SerializedName("marketing_picture_url")
    var marketingUrl: String? = null

    var title: String? = null

    /**
     * 活动结束文案
     */
    @SerializedName("instance_end_time_text")
    var endTimeText = ""

    /**
     * 参与组队的其他用户头像数据
     */
    @SerializedName("launch_reward_headimg_list")
    var headImages: List<String>? = null

    /**
     * 活动最大可参与人数
     */
    @SerializedName("people")
    var maxMember = 0

    /**
     * 按钮文案
     */
    @SerializedName("button_text")
    var buttonText: String? = null

    /**
     * 背景图
     */
    @SerializedName("background_picture_url")
    var bgUrl: String? = null

    /**
     * 活动落地页
     */
    @SerializedName("activity_page_url")
    var linkUrl: String? = null

    /**
     * 活动过期时间（秒），用于倒计时
     */
    @SerializedName("instance_end_time")
    var endTime = 0L

    /**
     * 分享数据
     */
    @SerializedName("share_friends")
    var shareData: ShareDataModel? = null

    /**
     * 活动标识，用于打点
     */
    @SerializedName("share_id")
    var activityId: String = ""

    /**
     * 角色，用于打点
     */
    @SerializedName("role")
    var role:Int = 0

}
