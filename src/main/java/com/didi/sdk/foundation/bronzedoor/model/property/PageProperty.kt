package com.didi.sdk.foundation.bronzedoor.model.property

/**
 * @desc : 这里只会容纳页面固有的属性，不会有异常返回错误，会在外部异常抛出时才进行赋值
 *
 */
data class PageProperty(
    val name: () -> String,
    var staticConfig: Map<String,Any>?,
    var dynamicConfig: Map<String,Any>?,
    var configUrl: String?,
    var omegaParam: Map<String, Any>?
) {
}
