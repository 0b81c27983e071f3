/*
 * Request body built from context and scene. It carries verify_session_id and an optional code,
 * which defaults to null when omitted.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

import com.google.gson.annotations.SerializedName

class NewUserAppealParam(
    context: Context,
    scene: Int,
    @SerializedName("verify_session_id")
    var verifySessionId: String?,
    @SerializedName("code")
    var code: String? = null
) : BaseParam(context, scene)
