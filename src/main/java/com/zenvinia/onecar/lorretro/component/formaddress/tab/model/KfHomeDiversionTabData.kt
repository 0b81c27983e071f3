/*
 * Holds one diversion tab as Gson reads it through the snake_case serialized names, plus iconType,
 * which has no serialized name and is set on the client. The companion constants give the values
 * that code compares against jumpMode, kfTrafficId and iconType.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.tab.model

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import java.io.Serializable

@Keep
class KfHomeDiversionTabData : Serializable {

    /**
     * tab文案
     */
    @SerializedName("tab_name")
    var tabName: String? = null

    /**
     * tab跳转类型，0-刷新页面，1-跳转链接
     */
    @SerializedName("jump_mode")
    var jumpMode: Int = 0

    /**
     * 货种标识
     */
    @SerializedName("kf_traffic_id")
    var kfTrafficId: String? = null


    /**
     * 跳转链接
     */
    @SerializedName("link_url")
    var linkUrl: String? = null

    /**
     * 引导id
     */
    @SerializedName("guide_id")
    var guideId: String? = null

    /**
     * 终点提示文案
     */
    @SerializedName("ending_point_tip")
    var endingPointTip: String? = null

    /**************************************以下为内部使用参数*********************************************/

    /**
     * icon类型 0-默认icon，1-左侧白色icon，2-右侧白色icon
     */
    var iconType: Int = KF_HOME_DIVERSION_TAB_DEFAULT_IMAGE

    /**
     * The tab view compares jumpMode with the REFRESH value to decide whether a click restyles the
     * tabs, and its setIconStyle assigns the iconType values.
     */
    companion object {

        /**
         * sfc tab的货种标识
         */
        const val KF_HOME_DIVERSION_SFC_TAB_TRAFFIC_ID = "king_flower_sfc"

        /**
         * 跳转类型：刷新
         */
        const val KF_HOME_DIVERSION_JUMP_MODE_REFRESH = 0

        /**
         * 跳转类型：去跳转
         */
        const val KF_HOME_DIVERSION_JUMP_MODE_JUMP = 1

        /**
         * icon类型：默认
         */
        const val KF_HOME_DIVERSION_TAB_DEFAULT_IMAGE = 0

        /**
         * icon类型：左侧白色
         */
        const val KF_HOME_DIVERSION_TAB_LEFT_WHITE_IMAGE = 1

        /**
         * icon类型：右侧白色
         */
        const val KF_HOME_DIVERSION_TAB_RIGHT_WHITE_IMAGE = 2
    }
}
