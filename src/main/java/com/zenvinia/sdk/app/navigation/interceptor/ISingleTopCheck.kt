/*
 * A page implements checkSingleTop and returns true to ask for that single-instance rule.
 */
package com.zenvinia.sdk.app.navigation.interceptor

/**
 * 单例页检查
 * 可设置这个页面保持在栈中只有一个
 */
interface ISingleTopCheck {
    fun checkSingleTop(): Boolean
}
