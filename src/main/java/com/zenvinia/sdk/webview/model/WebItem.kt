/*
 * One page-specific config entry: a page key and the query parameter names removed for it.
 */
package com.zenvinia.sdk.webview.model

import com.google.gson.annotations.SerializedName
import java.io.Serializable

data class WebItem(
    @SerializedName("page") val pageName: String,
    @SerializedName("params") val commons: List<String>
) : Serializable
