/*
 * A BaseResponse for a surcharge reply, whose payload holds a button label and a reply notice as
 * nullable text.
 */
package com.zenvinia.onecar.lorretro.component.service.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class SurchargeReplyResponse: BaseResponse<SurchargeReplyResponse.SurchargeReplyResponseData>() {

    class SurchargeReplyResponseData : Serializable {
        @SerializedName("button_text")
        var buttonText: String? = null
            /**
             * The private setters mean only Gson, which writes fields by reflection, fills these
             * values, while other code can only read them.
             */
            private set

        @SerializedName("reply_notice")
        var replyNotice: String? = null
            private set
    }

}
