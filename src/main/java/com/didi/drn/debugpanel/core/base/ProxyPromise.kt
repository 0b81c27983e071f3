/*
 * Wraps a possibly null React Native promise, so that commands can report failure by resolving a
 * map that carries a nonzero code. When resolve gets a map whose code is 0, it passes the map
 * through. When the map has no code, resolve adds code 0 and passes it through. Any other code is
 * turned into a reject, with the code as a string and the message field. Every reject overload
 * goes straight to the wrapped promise.
 */
package com.didi.drn.debugpanel.core.base

import com.didi.drn.util.Logger
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap

private const val TAG = "DRN-turbo-module"
private const val KEY_CODE = "code"
private const val KEY_MESSAGE = "message"

class ProxyPromise(val promise: Promise?) : Promise {
    override fun resolve(value: Any?) {
        // Only WritableMap values reach the wrapped promise; any other value, null included, is
        // not passed on.
        if (value is WritableMap) {
            if (value.hasKey(KEY_CODE) && value.getInt(KEY_CODE) == 0) {
                promise?.resolve(value)
            } else if (!value.hasKey(KEY_CODE)) {
                value.putInt(KEY_CODE, 0)
                promise?.resolve(value)
            } else {
                Logger.loge(TAG,
                    "resolve转reject， code=${value.getInt(KEY_CODE)}")
                // Example: a map with code 2 (MISSING_PARAMETERS) and message "缺少必要参数，name"
                // becomes reject("2", "缺少必要参数，name").
                promise?.reject(
                    value.getInt(KEY_CODE).toString(),
                    value.getString(KEY_MESSAGE)
                )
            }
        }
    }

    override fun reject(message: String) {
        promise?.reject(message)
    }

    override fun reject(code: String, message: String?) {
        promise?.reject(code, message)
    }

    override fun reject(code: String?, message: String?, throwable: Throwable?, userInfo: WritableMap?) {
        promise?.reject(code, message, throwable, userInfo)
    }

    override fun reject(code: String, userInfo: WritableMap) {
        promise?.reject(code, userInfo)
    }

    override fun reject(code: String, throwable: Throwable?) {
        promise?.reject(code, throwable)
    }

    override fun reject(code: String, message: String?, throwable: Throwable?) {
        promise?.reject(code, message, throwable)
    }

    override fun reject(code: String, message: String?, userInfo: WritableMap) {
        promise?.reject(code, message, userInfo)
    }

    override fun reject(throwable: Throwable) {
        promise?.reject(throwable)
    }

    override fun reject(code: String, throwable: Throwable?, userInfo: WritableMap) {
        promise?.reject(code, throwable, userInfo)
    }

    override fun reject(throwable: Throwable, userInfo: WritableMap) {
        promise?.reject(throwable, userInfo)
    }
}
