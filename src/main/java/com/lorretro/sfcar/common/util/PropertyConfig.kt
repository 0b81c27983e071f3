/*
 * Plain mutable holder for one styled text span: its text, colors, font, size and start/end range.
 */
package com.lorretro.sfcar.common.util

class PropertyConfig {
    var text: String? = null
    var color: String? = null
    var font: Int = 0
    var fontSize: Int = 0
    var start: Int = 0
    var end: Int = 0
    var isScaleChinese: Boolean = false
    var priceColor: String? = null
}
