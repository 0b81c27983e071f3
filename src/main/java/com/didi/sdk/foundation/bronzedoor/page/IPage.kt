/*
 * Describes a page that owns named components and can refresh either all of them or a chosen
 * subset, passing optional business request parameters and a completion callback.
 */
package com.didi.sdk.foundation.bronzedoor.page

import com.didi.sdk.foundation.bronzedoor.component.IComponent
import com.didi.sdk.foundation.bronzedoor.interfaces.ComponentCallback
import com.didi.sdk.foundation.bronzedoor.interfaces.PageCallback
import com.didi.sdk.foundation.bronzedoor.model.property.PageProperty

interface IPage {

    fun property(): PageProperty

    fun registerComponent(component: IComponent)

    fun unregisterComponent(componentName: String): IComponent?

    fun refreshPage(reqBizParams: Map<String, Any>? = null, callback: PageCallback? = null)

    /**
     * Params and callback default to null, so callers may pass only the names.
     */
    fun refreshComponent(componentNames: Array<String>, reqBizParams: Map<String, Any>? = null, callback: ComponentCallback? = null)

}
