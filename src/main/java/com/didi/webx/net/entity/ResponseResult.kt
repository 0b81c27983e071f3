/*
 * Gson maps a JSON response envelope here: an error number (default -1), a message and a generic
 * payload.
 */
package com.didi.webx.net.entity

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ResponseResult<T>(
	@SerializedName("errno") var errNo: Int = -1,
	@SerializedName("errmsg") var errMsg: String? = "",
	@SerializedName("data") var data: T? = null
)
