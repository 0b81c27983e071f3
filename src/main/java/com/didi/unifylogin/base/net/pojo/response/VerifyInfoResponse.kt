/*
 * Response holding a required verify_session_id, an optional list of VerifyComment entries whose
 * Kotlin default is empty, and a dont_need_verify flag defaulting to false.
 */
package com.didi.unifylogin.base.net.pojo.response

import com.google.gson.annotations.SerializedName

data class VerifyInfoResponse(
    @SerializedName("verify_session_id")
    val verifySessionId: String,
    @SerializedName("verify_comment")
    val verifyComment: List<VerifyComment>? = listOf(),

    @SerializedName("dont_need_verify")
    val dontNeedVerify: Boolean = false

) : BaseResponse()
