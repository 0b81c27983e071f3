package com.lorretro.djcar.common.travel.model

import com.google.gson.annotations.SerializedName

//驾驶员详情
class KFDJDriverInfoData(
        @SerializedName("driver_id")
        var driverId: String? = null,
        @SerializedName("brand_name")
        var brandName: String? = null,
        @SerializedName("name")
        var name: String? = null,
        @SerializedName("icon")
        var icon: String? = null,
        @SerializedName("avatar")
        var avatar: String? = null,
        @SerializedName("ext_driver_id")
        var extDriverId: String? = null,
        @SerializedName("driver_card")
        var driverCard: KFDJDriverCard? = null,
        @SerializedName("order_cnt")
        var orderCnt: String? = null,
        @SerializedName("driver_year")
        var driverYears: Int? = null,
        @SerializedName("moving_on_car_image")
        var movingOnCarImg: String? = null,
        @SerializedName("car_level")
        var carLevel: String? = null
) {

}
