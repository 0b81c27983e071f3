/*
 * Immutable entry pairing optional description text with a numeric type, read from content and
 * type.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName

data class VerifyComment(
    @SerializedName("content")
    val content: String? = null,
    @SerializedName("type")
    val type: Int
)
