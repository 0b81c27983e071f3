package com.lorretro.djcar.business.home.progressOrder.model

import com.google.gson.annotations.SerializedName
import com.lorretro.pubmodule.foundation.network.model.KFPubBaseResponse

// {
//    "errno": 0,
//    "errmsg": "success",
//    "data": {
//        "title": "您有未完成订单", // 文案标题
//        "sub_title": "", //	子标题
//        "button_style": 1, // 按钮样式
//        "button_text": "" , // 按钮文案
//        "oid": "xxxxxxxx", // 订单号
//        "omega_param": {}
//         }
//}
class KFDJOrderUnfinishedResponse : KFPubBaseResponse<KFDJOrderUnfinishedResponse.DataInfo?>() {

    /**
     * Every field is nullable, because Gson leaves any key missing from the JSON as null. The view
     * treats btnStyle 1 as the highlighted button and any other value, null included, as the
     * default.
     */
    data class DataInfo(
        //文案标题
        @SerializedName("title")
        val title: String?,
        //子标题
        @SerializedName("sub_title")
        val subTitle: String?,
        //按钮样式
        @SerializedName("button_style")
        val btnStyle: Int?,
        // 按钮文案
        @SerializedName("button_text")
        val btnText: String?,
        // 订单号
        @SerializedName("oid")
        val oid: String?,
        @SerializedName("omega_param")
        val omegaParams: Map<String, *>?

    )
}
