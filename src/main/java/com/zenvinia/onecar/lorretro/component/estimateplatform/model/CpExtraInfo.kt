/*
 * Describes extra display data for a product line: icon, titles, tips, background, tab name,
 * button text, and a nested CompareInfo holding a title and subtitle lines. Gson fills each
 * property from its @SerializedName key, and every property starts null, so a missing key leaves
 * it null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * 产品线扩展信息
 */
class CpExtraInfo : Serializable {
    /**
     * icon
     */
    @SerializedName("icon")
    var icon: String? = null
        /**
         * Gson writes the backing field directly, so deserialization works despite the private
         * setter, while other code can only read it.
         */
        private set
    /**
     * 标题
     */
    @SerializedName("title")
    var title: String? = null
    /**
     * 副标题
     */
    @SerializedName("sub_title")
    var subTitle: String? = null
        /**
         * Read-only outside the class, like icon, yet still filled by Gson.
         */
        private set
    /**
     * 底部tips
     */
    @SerializedName("tips")
    var bottomTips: String? = null
    /**
     * 背景地址
     */
    @SerializedName("background_url")
    var backgroundUrl: String? = null
        /**
         * Also read-only outside the class.
         */
        private set
    /**
     * tab名称
     */
    @SerializedName("tab_name")
    var tabName: String? = null
    /**
     * 比价信息
     */
    @SerializedName("compare_info")
    var compareInfo: CompareInfo? = null
    /**
     * 内部产品线title
     */
    @SerializedName("inner_cp_title")
    var innerCpTitle: String? = null
    /**
     * 确认按钮文案
     */
    @SerializedName("confirm_button")
    var confirmButton: String? = null

    /**
     * 比价信息
     */
    class CompareInfo : Serializable {
        /**
         * 标题
         */
        @SerializedName("title")
        var title: String? = null
        /**
         * 副标题列表
         */
        @SerializedName("subtitle_list")
        var subtitleList: List<String>? = null
    }

}
