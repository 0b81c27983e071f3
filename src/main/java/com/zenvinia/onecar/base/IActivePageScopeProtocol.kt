/*
 * Extends the active-scope callbacks with a readable page-active flag.
 */
package com.zenvinia.onecar.base

interface IActivePageScopeProtocol : IActiveScopeProtocol {
    /**
     * 给子页面需要的接口，方便使用当前页面是否被激活这个状态
     */
    val isActivePage: Boolean
}
