package com.didi.webx.entity

import androidx.annotation.Keep

/**
 * The position (product, component, element, resource) a webx page was opened from, as the
 * server hands it over in [XposModel].
 */
@Keep
class Xpos {
    var prodKey: String? = null
    var componentId: Int = 0
    var elementName: String? = null
    var resName: String? = null
    var xspm: String? = null
    var index: Int = 0

    override fun toString(): String {
        return "Xpos(prodKey=$prodKey, componentId=$componentId, elementName=$elementName, resName=$resName, xspm=$xspm, index=$index)"
    }
}
