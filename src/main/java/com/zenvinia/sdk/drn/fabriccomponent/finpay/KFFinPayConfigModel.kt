/*
 * Holds one payment channel's settings, filled from the JSON string passed to setChannelConfig;
 * every field has a default, so the class also gets a no-argument constructor.
 */
package com.zenvinia.sdk.drn.fabriccomponent.finpay

import com.kf.universal.pay.sdk.method.model.ThirdSdkInfo

data class KFFinPayConfigModel(
    var channelName: String = "",           //支付方式名称
    var selected: Boolean = false,          //是否选中
    var sceneType: Int = 0,                 //场景类型
    var shouldPayAmount: Long = 0L,         //应付金额
    var promoFee: Long = 0L,                //组合支付的混付营销
    var cityId: String = "",                //cityId可填参数
    var productLine: String = "",           //productLine
    var thirdSdkInfo: ThirdSdkInfo? = null, //为三方sdk支付承载信息
)
