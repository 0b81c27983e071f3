/*
 * Gson model of a share cover: a picUrl string and a yaxis float; the no-arg form gives an empty
 * URL and zero.
 */
package com.zenvinia.driver.share.model

import com.google.gson.annotations.SerializedName

class ShareCoverImage private constructor(
        @field:SerializedName("picUrl")
        private val imageUrl: String,
        @field:SerializedName("yaxis")
        private val yOffsetPercent: Float = 0f) {
    constructor() : this("")
}
