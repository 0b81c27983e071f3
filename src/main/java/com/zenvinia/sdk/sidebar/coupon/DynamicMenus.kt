/*
 * Serializable menu entry mapped with Gson, where the JSON key "type" fills id and link is
 * non-null with an empty default.
 */
package com.zenvinia.sdk.sidebar.coupon

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class DynamicMenus(
    @SerializedName("index")
    val index: Int = 0,
    @SerializedName("type")
    val id: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("link")
    val link: String = ""
) : Serializable
