/*
 * Gson model for one downloadable resource: display name, key, download URL and expected md5, all
 * nullable.
 */
package com.didi.util.perses_core.refactoring.data

import com.google.gson.annotations.SerializedName

data class ResourceItem(
    @SerializedName("name")
    val name: String?,
    @SerializedName("key")
    val key: String?,
    @SerializedName("download_url")
    val download_url: String?,
    @SerializedName("md5")
    val md5: String?,
)
