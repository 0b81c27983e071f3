package com.didi.beatles.im.utils

/**
 * Parse 后的配置类
 */
class PropertyConfig {

    // 颜色
    var color: String? = null

    // 字号大小
    var fontSize: Int = 0

    // 粗细：1、4 正常，2、3、6 加粗
    var font: Int = 0

    // 文案
    var text: String? = null

    // 开始位置
    var start = 0

    // 结束位置
    var end = 0

    // 是否放缩中文字体
    var isScaleChinese = false
}
