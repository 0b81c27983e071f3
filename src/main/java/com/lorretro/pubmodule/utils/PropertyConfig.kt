package com.lorretro.pubmodule.utils

import android.graphics.Typeface

/**
 * Property配置数据
 */
class PropertyConfig {
    /**
     * 字体颜色
     */
    var color: String? = null

    /**
     * 字体样式
     */
    var font = Typeface.NORMAL

    /**
     * 字体大小
     */
    var fontSize = 0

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
     * 是否缩放字号
     */
    var isScaleChinese = false
}
