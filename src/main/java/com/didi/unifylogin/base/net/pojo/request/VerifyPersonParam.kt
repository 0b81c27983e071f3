/*
 * Read-only request parameters that send a verify_session_id together with a chosen verify_type,
 * on top of the BaseParam fields.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

import com.google.gson.annotations.SerializedName

class VerifyPersonParam(
    context: Context,
    scene: Int,
    @SerializedName("verify_session_id")
    val verifySessionId: String?,
    @SerializedName("verify_type")
    val verifyType: String?
) : BaseParam(context, scene)
