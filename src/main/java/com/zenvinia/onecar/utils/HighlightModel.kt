/*
 * Holds a nullable color string and a nullable bold flag.
 */
package com.zenvinia.onecar.utils

class HighlightModel {
    var color: String? = null
    var isBold: Boolean? = null
}
