/*
 * One preload entry as parsed from JSON, whose hyphenated keys "start-time" and "end-time" and key
 * "forbidtime" map to the camel-case fields through SerializedName. Its times stay raw strings.
 */
package com.didi.onehybrid.business.preload

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class PreLoadItem (
        var name: String? = "",
        var url: String? = "",
        var preload: Int? = null,
        @SerializedName("start-time")
        var startTime: String? = "",
        @SerializedName("end-time")
        var endTime: String? = "",
        var priority: Double? = null,
        var interval: Double? = null,
        @SerializedName("forbidtime")
        var forbidTime: List<String>? = null)
