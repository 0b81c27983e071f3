/*
 * Navigation hooks that a host implements for fragment containers. Every method has a default
 * body, so an implementer overrides only what it needs. The defaults do nothing or return an empty
 * map.
 */
package com.didi.casper.core.fragment

import androidx.fragment.app.Fragment
import com.didi.casper.core.base.protocol.CAResponseCallback

interface CACasperNavigationHandlerProtocol {

    /**
     * 更改状态栏样式
     */
    fun setStatusBarStyle(style: String?) {}

    /**
     * 查询fragment容器的信息
     */
    fun queryInfoForFragment(fragment: Fragment): Map<String, Any?> {
        return emptyMap()
    }

    fun push(options: Map<String, Any>? = null, callback: CAResponseCallback? = null) {}

    fun pop(options: Map<String, Any>? = null, callback: CAResponseCallback? = null) {}

    fun popToRoot(options: Map<String, Any>? = null, callback: CAResponseCallback? = null) {}
}
