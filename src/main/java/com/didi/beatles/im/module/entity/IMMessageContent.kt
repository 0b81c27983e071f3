/*
 * Holds one message content payload read by Gson, with each JSON key mapped to a property through
 * SerializedName.
 */
package com.didi.beatles.im.module.entity

import com.google.gson.annotations.SerializedName

/**
 * Gson can leave a missing key as null even though these properties are declared non-null.
 */
data class IMMessageContent(
    @SerializedName("action")
    val action: String,
    @SerializedName("action_type")
    val actionType: Int,
    @SerializedName("content")
    val content: String,
    @SerializedName("head")
    val head: String,
    @SerializedName("luncherMode")
    val luncherMode: Int,
    @SerializedName("miniprog_action")
    val miniprogAction: String,
    @SerializedName("miniprog_action_type")
    val miniprogActionType: Int,
    @SerializedName("overTime")
    val overTime: Int,
    @SerializedName("template")
    val template: String,
    @SerializedName("timestamp")
    val timestamp: Long,
    @SerializedName("title")
    val title: String,
    @SerializedName("type")
    val type: Int
)
