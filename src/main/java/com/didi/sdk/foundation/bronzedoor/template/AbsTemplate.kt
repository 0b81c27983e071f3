/*
 * Base class for view templates, where subclasses supply view creation, loading of data of type T
 * and teardown. TemplateRegistry.createInstance sets bdPage, property and transParams after
 * construction. The tracking and refresh helpers pass those values on to BronzeDoor.
 */
package com.didi.sdk.foundation.bronzedoor.template

import android.content.Context
import android.view.View
import com.didi.sdk.foundation.bronzedoor.BronzeDoor
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty
import com.didi.sdk.foundation.bronzedoor.page.biz.IBDPage

abstract class AbsTemplate<T> {

    /**
     * This is lateinit, so reading it before createInstance assigns it throws
     * UninitializedPropertyAccessException. Both the tracking helpers and the no-name refresh
     * overload depend on it.
     */
    lateinit var property: ComponentProperty
    lateinit var bdPage: IBDPage
    var transParams: Map<String, Any>? = null

    fun trackClickEvent(eventDataKey: String, extraParams: Map<String, Any>?) {
        BronzeDoor.trackEvent(
            property.omegaParam, "click",
            eventDataKey, extraParams
        )
    }

    fun trackShowEvent(eventDataKey: String, extraParams: Map<String, Any>?) {
        BronzeDoor.trackEvent(
            property.omegaParam, "show",
            eventDataKey, extraParams
        )
    }

    @JvmOverloads
    fun refresh(
        reqBizParams: Map<String, Any>? = null,
        callback: ComponentCallback? = null
    ) {
        // Refreshes only this component by wrapping its own name in a one-element array for the
        // overload below.
        refresh(arrayOf(property.name), reqBizParams, callback)
    }

    @JvmOverloads
    fun refresh(
        componentNames: Array<String>,
        reqBizParams: Map<String, Any>? = null,
        callback: ComponentCallback? = null
    ) {
        BronzeDoor.refreshComponent(bdPage, componentNames, reqBizParams, callback)
    }

    abstract fun onCreateView(context: Context): View?

    abstract fun onLoad(data: T?)

    abstract fun onDestroy()
}
