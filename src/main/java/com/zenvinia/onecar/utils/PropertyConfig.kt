/*
 * Mutable holder for a text segment's display settings: text, color, font and size, start and end
 * values, a scaling flag, a type, an icon and dimensions.
 */
package com.zenvinia.onecar.utils

class PropertyConfig {
    var text: String? = null
    var color: String? = null
    var font: Int = 0
    var fontSize: Int = 0
    var start: Int = 0
    var end: Int = 0
    var isScaleChinese: Boolean = false
    var type: String? = null
    var icon: String? = null
    var height: Int = 0
    var width: Int = 0
}
