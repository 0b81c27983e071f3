/*
 * Holds page-level settings read by Gson: string lists under lazy_load_components and
 * reload_components, free-form extension, data and omega_param maps, and a data_url string.
 */
package com.didi.sdk.foundation.bronzedoor.model

import com.google.gson.annotations.SerializedName

data class PageConf(
    @SerializedName("lazy_load_components")
    val lazyLoadComponents: List<String>?,
    @SerializedName("reload_components")
    val reloadComponents: List<String>?,
    @SerializedName("extension")
    val extension: Map<String, Any>?,
    @SerializedName("data")
    val data: Map<String, Any>?,
    @SerializedName("data_url")
    val dataUrl: String?,
    @SerializedName("omega_param")
    val omegaParam: Map<String, Any>?
)
