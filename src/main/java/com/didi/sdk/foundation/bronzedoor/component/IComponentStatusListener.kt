/*
 * Callbacks reporting status codes for a component's API template and default template, with its
 * page and property; both default to doing nothing, so implementers override only what they need.
 */
package com.didi.sdk.foundation.bronzedoor.component

import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage

interface IComponentStatusListener {

    fun onBDComponentApiTplStatusNotify(
        status: Int, bdPage: IBDPage, componentProperty: ComponentProperty
    ) {

    }

    fun onBDComponentDefTplStatusNotify(
        status: Int, bdPage: IBDPage, componentProperty: ComponentProperty
    ) {
    }
}
