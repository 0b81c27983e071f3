/*
 * Maps the update-order response JSON: BaseResponse carries an UpdateOrderResponseData payload
 * whose optional cancel_info holds a title and the texts of the cancel and uncancel buttons.
 */
package com.zenvinia.onecar.lorretro.component.retainpassenger.model

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName

class UpdateOrderResponse : BaseResponse<UpdateOrderResponse.UpdateOrderResponseData>() {
    class UpdateOrderResponseData {
        /**
         * Each field is nullable and starts as null, so a key absent from the JSON stays null.
         */
        @SerializedName("cancel_info")
        var cancelInfo: UpdateOrderCancelData? = null
    }

    class UpdateOrderCancelData {
        var title: String? = null
        @SerializedName("cancel_button")
        var cancelBtnContent: String? = null
        @SerializedName("uncancel_button")
        var unCancelBtnContent: String? = null
    }
}
