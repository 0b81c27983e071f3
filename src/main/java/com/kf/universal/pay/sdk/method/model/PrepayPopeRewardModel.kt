/*
 * Carries the coupon id that the reward request returns, read by Gson.
 */
package com.kf.universal.pay.sdk.method.model

import com.google.gson.annotations.SerializedName

import java.io.Serializable

class PrepayPopeRewardModel : Serializable{
    @SerializedName("coupon_id")
    var couponId: String? = null
}
