package com.lorretro.pubmodule.utils

/**
 * Span配置数据
 */
class SpanConfig {
    /**
     * Span类型
     */
    var type = 0

    /**
     * 匹配文本开始下标
     */
    var start = 0

    /**
     * 匹配文本结束下标
     */
    var end = 0

    /**
     * 匹配文本
     */
    var text: String? = null

    /**
     * 跳转链接，Link类型需要
     */
    var linkUrl: String? = null
}
