/*
 * Contract for a component hosted in an IBDPage: it exposes its property, reports whether it is
 * attached, receives attach and detach events, and loads component data either at once or lazily.
 */
package com.didi.sdk.foundation.bronzedoor.component

import com.didi.sdk.foundation.bronzedoor.model.ComponentData
import com.didi.sdk.foundation.bronzedoor.model.property.ComponentProperty

interface IComponent {

    /**
     * 属性值。
     */
    fun property(): ComponentProperty

    /**
     * 组件是否挂载在IBDPage生命周期内。
     */
    fun isAttached(): Boolean

    /**
     * 组件挂载事件。
     */
    fun onAttached()

    /**
     * 组件卸载事件。
     */
    fun onDetached()

    /**
     * 加载组件
     * @param componentData 组件数据
     * @param lazy 是否延迟加载
     */
    fun load(componentData: ComponentData?, lazy: Boolean)
}
