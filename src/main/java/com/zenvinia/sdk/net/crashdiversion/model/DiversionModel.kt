/*
 * Response model whose only payload is the "diversion_data" object, typed by extending
 * BaseResponse with itself.
 */
package com.zenvinia.sdk.net.crashdiversion.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName

data class DiversionModel(@SerializedName("diversion_data") val diversionData: DiversionData? = null) : BaseResponse<DiversionModel>()
