/*
 * Holds a wait-page response that Gson parses, with each property bound to the snake_case JSON key
 * named in its annotation.
 */
package com.zenvinia.travel.psnger.model.response.wait

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Keys missing from
 * the JSON stay null, or 0f for countdownTime.
 */
data class KFWaitTaxiInfo(@SerializedName("title")
                          val title: String? = null,
                          @SerializedName("multi_require_product")
                          val multiRequireProduct: String? = null,
                          @SerializedName("estimate_trace_id")
                          val estimateTraceId: String? = null,
                          @SerializedName("left_button")
                          val leftButton: String? = null,
                          @SerializedName("right_button")
                          val rightButton: String? = null,
                          @SerializedName("countdown_time")
                          val countdownTime: Float = 0f
)
