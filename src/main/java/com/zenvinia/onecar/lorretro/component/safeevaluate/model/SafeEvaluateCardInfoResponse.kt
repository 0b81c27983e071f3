/*
 * Gson models for the safety-evaluation card payload, carried as the data type of the shared
 * BaseResponse wrapper. The card holds a status, title, avatar, the per-star options and any
 * result already given.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SafeEvaluateCardInfoResponse : BaseResponse<SafeEvaluateCardInfoResponse.SafeEvaluateCardInfoData>() {

    class SafeEvaluateCardInfoData : Serializable {
        /**
         * The JSON key evaluationStatus fills status, which stays 0 when the key is absent.
         */
        @SerializedName("evaluationStatus")
        var status: Int? = 0
        var title: String? = null
        var avatar: String? = null
        @SerializedName("stars")
        var starList: List<StarInfo>? = null
        var evaluationResult: EvaluationResult? = null
        var evaluationFeedback: String? = null
    }

    class EvaluationResult : Serializable {
        var star: Int? = null
        var labelList: List<String>? = null
    }

    class StarInfo : Serializable {
        val text: String? = null
        val labelList: List<String>? = null
    }
}
