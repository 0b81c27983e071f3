package com.lorretro.sfcar.common.util

class SpanConfig {
    var text: String? = null //文本
    var type = 0 //类型
    var linkUrl: String? = null //跳转连接
    var start = 0 //开始位置
    var end = 0 //结束位置
}
