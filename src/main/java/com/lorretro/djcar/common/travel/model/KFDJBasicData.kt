package com.lorretro.djcar.common.travel.model

import com.google.gson.annotations.SerializedName

//灯单通用结构
class KFDJBasicData(
        @SerializedName("driver_info")
        var driverInfo: KFDJDriverInfoData? = null,
        @SerializedName("order_info")
        var orderInfo: KFDJOrderInfoData? = null) {

}
