package com.zenvinia.sdk.analytics.bean

import java.util.ArrayList

/**
 * 流程记录
 */
data class KFAnalyticsRecord(
    var start: KFAnalyticsRecordInfo? = null,                    // 流程开始
    var end: KFAnalyticsRecordInfo? = null,                      // 流程结束
    var logList: ArrayList<KFAnalyticsLogData>? = null           // 流程耗时详情
)
