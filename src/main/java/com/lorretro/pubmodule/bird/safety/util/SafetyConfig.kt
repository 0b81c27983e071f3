package com.lorretro.pubmodule.bird.safety.util

/**
 * Mutable holder of order context, read when building alarm links and order statuses.
 */
class SafetyConfig {
    var businessId: Int? = null // 业务线id
    var trafficId: String? = null
    var oid: String? = null
    var isTripBegin: Boolean? = false // 行程是否开始
    var isPay: Boolean? = false // 订单是否支付
}
