/*
 * Holds the options for highlighting a TextView's text: base size and bold, the highlight's color
 * string, size and bold, and an optional custom handler.
 */
package com.sdk.address.address.bottom.adapter

import android.widget.TextView

class Config {
    /**
     * 通用
     */
    var text : String? = null

    var textSize = 0

    var needBold = false

    /**
     * 高亮部分颜色
     */
    var highlightColorStr : String? = "#EA5E1E"

    /**
     * 高亮部分文字大小
     */
    var highlightTextSize = 0

    var highlightNeedBold = true

    var tv : TextView? = null

    var customDealType : ICustomDealType? = null

}
