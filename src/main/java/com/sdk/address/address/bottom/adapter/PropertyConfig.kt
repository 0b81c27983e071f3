/*
 * Mutable holder of one text span's style: color, font, size, decoration, start and end range, and
 * scale.
 */
package com.sdk.address.address.bottom.adapter

class PropertyConfig {
    var text: String? = null
    var color: String? = null
    var font = 0
    var fontSize = 0
    var decoration = 0
    var start = 0
    var end = 0
    var scale = 1.0f
    var hasUnderLine = false
    var isScaleChinese = false
}
