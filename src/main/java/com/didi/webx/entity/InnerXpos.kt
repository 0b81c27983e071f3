package com.didi.webx.entity

import androidx.annotation.Keep

/**
 * The copy of an [Xpos] sent back to the server in request params (see transInnerXpos, which
 * copies it field by field through Gson, so the names match [Xpos]).
 */
@Keep
class InnerXpos {
    var prodKey: String? = null
    var componentId: Int = 0
    var elementName: String? = null
    var resName: String? = null

    override fun toString(): String {
        return "InnerXpos(prodKey=$prodKey, componentId=$componentId, elementName=$elementName, resName=$resName)"
    }
}
