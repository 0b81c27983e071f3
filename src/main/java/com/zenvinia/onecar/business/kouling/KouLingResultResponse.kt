/*
 * Response wrapper whose Serializable payload holds one optional URL, filled by Gson from the JSON
 * key "link".
 */
package com.zenvinia.onecar.business.kouling

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class KouLingResultResponse : BaseResponse<KouLingResultResponse.KouLingResultModel>() {

    class KouLingResultModel : Serializable {
        @SerializedName("link")
        var linkUrl: String? = null
    }
}
