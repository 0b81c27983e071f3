package com.zenvinia.sdk.analytics.bean

/**
 * 单次流程
 */
data class KFAnalyticsLogData(
    var timeStamp: Long = 0L,                     // 打印日志的系统时间
    var config: KFAnalyticsConfig? = null,        // 配置信息
    var appState: Int = 1,                        // 日志生成的时候，App的状态，1:前台，0 后台
    var refDuration: Long? = null,                // 与参考日志的耗时
    var duration: Long? = null,                   // 与上一条日志的耗时
    var info: String? = null,                     // 日志的特殊信息附加字段
    var refInfo: String? = null                   // 参考信息
)
