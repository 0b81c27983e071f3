/*
 * Holds mutable settings for highlighted text: base and highlight size and boldness, the highlight
 * colour string, the target TextView and a custom handler.
 */
package com.lorretro.pubmodule.utils

import android.widget.TextView

class Config {
    var text: String? = null
    var textSize = 0
    var needBold = false
    var highlightColorStr: String? = "#EA5E1E"
    var highlightTextSize = 0
    var highlightNeedBold = true
    var tv: TextView? = null
    var customDealType: ICustomDealType? = null
}
