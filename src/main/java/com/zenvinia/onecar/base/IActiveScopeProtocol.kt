/*
 * Callbacks and a setter through which an object's active state changes.
 */
package com.zenvinia.onecar.base

interface IActiveScopeProtocol {
    fun didBecomeActive()
    fun didResignActive()
    fun setActive(isActive: Boolean)
}
