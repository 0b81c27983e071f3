/*
 * Binds a page to one component name, so that component can ask BronzeDoorHelper to refresh it
 * with a one-element name array and optional params.
 */
package com.zenvinia.onecar.lorretro.bronzedoor.base

import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage
import com.zenvinia.onecar.lorretro.bronzedoor.BronzeDoorHelper

class BDComponentRefresher(val bdPage: IBDPage, val componentName: String) {
    fun refreshComponent(reqBizParams: Map<String, Any>? = null) {
        BronzeDoorHelper.refreshComponent(bdPage, arrayOf(componentName), reqBizParams)
    }
}
