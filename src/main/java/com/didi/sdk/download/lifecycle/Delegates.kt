package com.didi.sdk.download.lifecycle

import java.lang.reflect.InvocationHandler
import java.lang.reflect.Proxy

/**
 * Creates a proxy of [T] whose methods do nothing.
 */
inline fun <reified T : Any> noOpDelegate(): T {
    // Every proxied call returns null, so this suits interfaces whose methods all return Unit.
    return Proxy.newProxyInstance(
        T::class.java.classLoader,
        arrayOf(T::class.java),
        InvocationHandler { _, _, _ -> }
    ) as T
}
