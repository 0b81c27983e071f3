package com.didi.beatles.im.utils

/**
 * 配置类
 */
class SpanConfig {

    // 开始位置
    var start = 0

    // 结束位置
    var end = 0

    // 类型 1：黑字，2：有删除线，3：高亮色（默认橙色），4：绿字，5：链接
    var type = 0

    // 文案
    var text: String? = null

    // 跳转链接
    var linkUrl: String? = null
}
