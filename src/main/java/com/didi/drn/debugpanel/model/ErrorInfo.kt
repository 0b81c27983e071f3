package com.didi.drn.debugpanel.model

import androidx.annotation.Keep

/**
 * DRN 中发生的错误
 *
 * 外部传入模型需要添加 @keep
 */
@Keep
class ErrorInfo {
    // 来源类型
    var sourceType: String = ""

    // 标题
    var title: String = ""

    // 错误信息
    var message: String = ""

    // 时间戳
    var timestamp: Long = -1L

    // 出错 page 信息
    var route: String? = null

    // 调用栈
    var stack: List<Any>? = null

    // 特殊字段
    var extra: String? = null
}
