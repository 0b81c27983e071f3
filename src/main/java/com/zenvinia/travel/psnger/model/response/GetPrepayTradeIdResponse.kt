/*
 * A BaseResponse whose data object carries one out_trade_id string, which Gson reads into tradeId.
 */
package com.zenvinia.travel.psnger.model.response

import com.didichuxing.publicservice.kingflower.response.BaseResponse
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class GetPrepayTradeIdResponse : BaseResponse<GetPrepayTradeIdResponse.GetPrepayTradeIdResult>() {

    class GetPrepayTradeIdResult : Serializable {

        /**
     * 预付费子订单号
         */
        @SerializedName("out_trade_id")
        val tradeId: String? = null

    }
}
