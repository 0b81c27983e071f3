package com.zenvinia.sdk.analytics.bean

/**
 * 日志附带的配置信息
 */
data class KFAnalyticsConfig(
    var info: String? = ""
)
