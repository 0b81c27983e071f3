package com.zenvinia.sdk.analytics.bean

// 开始与结束的标记
data class KFAnalyticsRecordInfo(
    var timeStamp: Long = 0L,                     // 打印日志的系统时间
    var config: KFAnalyticsConfig? = null,        // 配置信息
    var appState: Int = 1                         // 日志生成的时候，App的状态，1:前台，0 后台
)
