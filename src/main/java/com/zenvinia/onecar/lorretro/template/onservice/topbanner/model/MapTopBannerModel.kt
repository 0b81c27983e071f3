/*
 * Holds one banner's settings, read from JSON keys given by each SerializedName annotation. Every
 * field is nullable and defaults to null, so a missing key leaves null instead of failing the
 * parse. Serializable lets instances pass through Java serialization.
 */
package com.zenvinia.onecar.lorretro.template.onservice.topbanner.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * displayType, closeAction and buttonAction are raw Int values, not the DisplayType and Action
 * enums, so callers must match them to those codes.
 */
data class MapTopBannerModel(
    @SerializedName("fire_url")
    val fireUrl: String? = null,
    @SerializedName("icon")
    val icon: String? = null,
    @SerializedName("icon_type")
    val iconType: Int? = null,
    @SerializedName("close_icon")
    val closeIcon: String? = null,
    @SerializedName("bg_url")
    val bgUrl: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("title_color")
    val titleColor: String? = null,
    @SerializedName("button_text")
    val buttonText: String? = null,
    @SerializedName("display_type")
    val displayType: Int? = null,
    @SerializedName("close_action")
    val closeAction: Int? = null,
    @SerializedName("button_action")
    val buttonAction: Int? = null,
    @SerializedName("banner_name")
    val bannerName: String? = null,
    @SerializedName("show_time")
    val showTime: Int? = null,
    @SerializedName("text_color")
    val textColor: String? = null
) : Serializable
