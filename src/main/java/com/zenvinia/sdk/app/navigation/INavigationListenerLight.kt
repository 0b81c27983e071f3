/*
 * Listener with two no-argument callbacks, for going back and for leaving.
 */
package com.zenvinia.sdk.app.navigation

/**
 * 路由监听接口，轻量级
 */
interface INavigationListenerLight {
    fun onBack()
    fun onLeave()
}
