/*
 * Helpers for a React Native bridge module. The list extensions track ReactApplicationContext
 * instances through weak references. The other functions build WritableMap replies and resolve a
 * nullable Promise with them, in two shapes: resolveAsync and makeRespMap give {code, errMessage,
 * data}, while both resolveCallback variants give {result_code, message, data}.
 */
@file:JvmName("UtilKt")

package com.zenvinia.sdk.drn.util

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.universal.model.KFTurboResultModel
import com.zenvinia.sdk.util.LogUtil
import java.lang.ref.WeakReference

/**
 * Uses an explicit iterator so entries can be removed during the loop. It drops the matching
 * context and also every reference whose referent was collected, so the list can shrink even when
 * context is absent. Errors are logged, not thrown.
 */
internal fun MutableList<WeakReference<ReactApplicationContext>>.removeAndCleanContext(context: ReactApplicationContext) {
    try {
        with(iterator()) {
            while (hasNext()) {
                val reactApplicationContext = next().get()
                if (reactApplicationContext == null || reactApplicationContext == context) {
                    remove()
                }
            }
        }
    } catch (e: Throwable) {
        LogUtil.fe("TurboModule removeAndCleanContext fail ${e.message}")
    }
}

/**
 * A cleared reference yields null, which never equals the non-null context, so stale entries count
 * as misses.
 */
internal fun List<WeakReference<ReactApplicationContext>>.containsContext(context: ReactApplicationContext): Boolean {
    for (weakRef in this) {
        val ctx = weakRef.get()
        if (ctx == context) return true
    }
    return false
}

/**
 * Wraps resultCode and delegates to the WritableMap overload. Example: resolveAsync(0, "ok", p, 2)
 * resolves p with {code: 0, errMessage: "ok", data: {result_code: 2}}.
 */
internal fun resolveAsync(code: Int, errMessage: String, promise: Promise?, resultCode: Int) {
    try {
        val data = Arguments.createMap()
        data.putInt("result_code", resultCode)
        resolveAsync(code, errMessage, promise, data)
    } catch (e: Throwable) {
        // failures are silently ignored here
    }
}

/**
 * Logs before resolving, so the call is logged even when promise is null. A null message leaves
 * the key out.
 */
internal fun resolveCallback(promise: Promise?, code: Int, message: String?) {
    LogUtil.fi("KFTurbo resolveCallback: $code, $message")
    promise?.resolve(Arguments.createMap().apply {
        putInt("result_code", code)
        if (message != null) {
            putString("message", message)
        }
    })
}

internal fun KFTurboResultModel.resolveCallback(promise: Promise?) {
    LogUtil.fi("KFTurboPay ResultModel:$this")
    val map = Arguments.createMap().apply {
        putInt("result_code", code)
        putString("message", message)
        // data becomes a nested native map only when it is non-null and non-empty; otherwise the
        // key is absent.
        data?.apply {
            if (isNotEmpty()) {
                putMap("data", Arguments.makeNativeMap(data))
            }
        }
    }
    promise?.resolve(map)
}

internal fun makeRespMap(code: Int, errMessage: String, data: WritableMap? = null): WritableMap {
    return Arguments.createMap().apply {
        putInt("code", code)
        putString("errMessage", errMessage)
        data?.let {
            putMap("data", it)
        }
    }
}

internal fun makeRespMap(code: Int, errMessage: String, data: Boolean): WritableMap {
    return Arguments.createMap().apply {
        putInt("code", code)
        putString("errMessage", errMessage)
        putBoolean("data", data)
    }
}

internal fun resolveAsync(code: Int, errMessage: String, promise: Promise?, data: WritableMap? = null) {
    try {
        promise?.resolve(makeRespMap(code, errMessage, data))
    } catch (e: Throwable) {
        LogUtil.fe("KFTurbo response async err: ${e.message}")
    }
}
