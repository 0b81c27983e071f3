package com.zenvinia.onecar.lorretro.component.estimateplatform.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.io.Serializable

@Keep
class KFEstimateBothHitchCallModel: Serializable {
    /**
     * 隐藏的 sfc 车型列表
     */
    @SerializedName("sfc_car_list")
    val estimateSfcCarModelList: List<KFEstimateBothHitchCarModel>? = null

    /**
     * hidden tips text
     */
    @SerializedName("hidden_tips")
    val hiddenTips: String? = null

    /**
     * +1卡 相关信息
     */
    @SerializedName("passenger_seat_info")
    val passengerSeatModel: KFEstimatePassengerSeatModel? = null
}
