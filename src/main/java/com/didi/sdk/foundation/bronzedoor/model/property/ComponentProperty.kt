package com.didi.sdk.foundation.bronzedoor.model.property

import com.didi.sdk.foundation.bronzedoor.model.ComponentData

/**
 * @desc : 这里只会容纳组件的固有属性，不会有异常返回错误，会在外部获取组件异常进行赋值
 *
 */
data class ComponentProperty(
    var id: Int? = null,
    val name: String = "",
    var errno: Int? = null,
    val defaultTemplate: String? = null,
    var staticConfig: Map<String, Any>? = null,
    var omegaParam: Map<String, Any>? = null,
    var templateProperty: TemplateProperty? = null,
    var lazy: Boolean = false,
    var originData: ComponentData? = null
)
