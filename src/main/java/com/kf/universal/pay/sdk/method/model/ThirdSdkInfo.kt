package com.kf.universal.pay.sdk.method.model

import java.io.Serializable

/**
 * Third-party pay SDK details carried in a channel config (JSON keys are the field names).
 * Keys missing from the JSON keep the defaults below; saleScene stays null when absent.
 */
class ThirdSdkInfo : Serializable {
    var merchantId: String = ""       //商户号
    var limitPay: Int = 0             //限制的支付方式
    var cashierAppId: String = ""     //收银台appId，作为product_line
    var orderId: String = ""          //订单号
    var saleScene: String? = null     //营销场景
}
