package com.didi.beatles.im.utils

import android.widget.TextView

/**
 * 特殊处理的类型，参考 [customDealType]
 */
class Config {

    // 原文本
    var text: String? = null

    // 文本大小（包括高亮文字）
    var textSize: Int = 0

    // 文本是否加粗
    var needBold: Boolean = false

    // 高亮颜色，默认为 品牌橘 [#EA5E1E]
    var highlightColorStr:String? = "#EA5E1E"

    // 高亮文本大小
    var highlightTextSize: Int = 0

    // 高亮文本是否加粗，默认加粗
    var highlightNeedBold:Boolean = true

    // 显示文本的 TextView
    var tv: TextView? = null

    /**
     * Optional special handling, see ICustomDealType. It stays null unless a caller sets one.
     */
    var customDealType: ICustomDealType? = null
}
