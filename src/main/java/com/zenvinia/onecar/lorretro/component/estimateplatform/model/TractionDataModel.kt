/*
 * Carries the display data for one selectable option, parsed from JSON by Gson: each snake_case
 * key maps onto a nullable property through @SerializedName, so any key missing from the payload
 * stays null. The data includes texts, icons, loading style, button and checkbox texts, a coupon
 * list of TractionCouponItemModel and a nested TractionActivityInfoModel, and the class implements
 * Serializable so a parsed instance can be passed around as one object.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * selectedStatus and prefixIcon have no defaults, so Kotlin callers must pass both, even as null;
 * Java serialization also writes couponList items and activityInfo, so those types must be
 * Serializable.
 */
data class TractionDataModel(
        @SerializedName("scene")
        var scene: String? = null,
        /**
         * 是否默认选择
         */
        @SerializedName("selected_status")
        var selectedStatus: Int?,
        /**
         * 前缀icon
         */
        @SerializedName("prefix_icon")
        var prefixIcon: String?,

        // 加载样式
        @SerializedName("loading_icon")
        var loadingIcon: String? = null,
        @SerializedName("loading_text")
        var loadingText: String? = null,
        // 多久展示loading
        @SerializedName("loading_show_time")
        var loadingShowTime: Double? = null,

        @SerializedName("bg_url")
        var bgUrl: String? = null,
        @SerializedName("theme_icon")
        var themeIcon: String? = null,
        @SerializedName("desc_text")
        var descText: String? = null,
        @SerializedName("right_text")
        var rightText: String? = null,
        @SerializedName("coupon_text")
        var couponText: String? = null,
        @SerializedName("coupon_list")
        var couponList: ArrayList<TractionCouponItemModel>? = null,
        @SerializedName("corner_mark_text")
        var cornerMarkText: String? = null,

        // 牵引的button样式
        @SerializedName("button_text")
        var buttonText: String? = null,
        // 牵引的checkbox文案
        @SerializedName("checkbox_text")
        var checkboxText: String? = null,

        @SerializedName("activity_info")
        var activityInfo: TractionActivityInfoModel? = null,

        // 可用时的文案
        @SerializedName("available_text")
        var availableText: String? = null,
        @SerializedName("unavailable_text")
        var unAvailableText: String? = null,
) : Serializable
