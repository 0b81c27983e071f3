/*
 * Request parameters that add a verify_session_id field to the BaseParam fields built from context
 * and scene.
 */
package com.didi.unifylogin.base.net.pojo.request

import android.content.Context

import com.google.gson.annotations.SerializedName

class GetVerifyParam(context: Context, scene: Int,
                     @field:SerializedName("verify_session_id")
                     var verifySessionId: String?) : BaseParam(context, scene)
