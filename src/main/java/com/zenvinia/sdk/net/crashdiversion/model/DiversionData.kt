/*
 * Gson model for diversion display data read from snake_case JSON keys: texts, button label,
 * target url, image url, channel and countdown.
 */
package com.zenvinia.sdk.net.crashdiversion.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and absent JSON keys keep
 * defaults, e.g. countDown stays 15.
 */
data class DiversionData (
        @SerializedName("button")
        val button: String? = null,
        @SerializedName("content")
        val content: String? = null,
        @SerializedName("count_down")
        val countDown: Int = 15, // 倒计时
        @SerializedName("count_down_msg")
        val countDownMsg: String? = null,
        @SerializedName("count_down_end_msg")
        val countDownEndMsg: String? = null,
        @SerializedName("url")
        val url: String? = null, // 目标地址
        @SerializedName("img_url")
        val imgUrl: String? = null,
        @SerializedName("title")
        val title: String? = null,
        @SerializedName("channel")
        val channel: Long? = null):Serializable
