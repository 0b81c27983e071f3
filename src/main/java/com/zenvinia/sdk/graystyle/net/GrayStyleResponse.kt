/*
 * Models the grey style response; Data maps the gray_style_switch JSON field, which stays false
 * when the field is absent.
 */
package com.zenvinia.sdk.graystyle.net

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class GrayStyleResponse : BaseResponse<GrayStyleResponse.Data>() {

    class Data : Serializable {

        @SerializedName("gray_style_switch")
        val grayStyleSwitch: Boolean = false

    }
}
