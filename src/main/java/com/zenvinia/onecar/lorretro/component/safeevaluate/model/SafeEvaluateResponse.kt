/*
 * Gson model for the reply to a submitted safety evaluation, wrapped in BaseResponse: title,
 * feedback text and a notice.
 */
package com.zenvinia.onecar.lorretro.component.safeevaluate.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import java.io.Serializable

class SafeEvaluateResponse : BaseResponse<SafeEvaluateResponse.SafeEvaluateResponseInfoData>() {
    class SafeEvaluateResponseInfoData : Serializable {
        var title: String? = null
        var evaluationFeedback: String? = null
        var noticeText: String? = null
    }
}
