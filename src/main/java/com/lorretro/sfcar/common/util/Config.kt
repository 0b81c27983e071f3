/*
 * Holds styling settings: text, size and bold flags, highlight colour, size and bold, target
 * TextView, optional custom handler.
 */
package com.lorretro.sfcar.common.util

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
