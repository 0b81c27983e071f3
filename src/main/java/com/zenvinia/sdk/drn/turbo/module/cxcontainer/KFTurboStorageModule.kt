/*
 * Bridges a React Native turbo storage spec to named key-value stores opened through SystemUtils.
 * Each override, sync or promise-based, forwards its params map to one of four private helpers.
 * Each helper reads name and, where needed, key, opens the store named name, and returns a map
 * built by createResult. That map carries code 0 on success or -1000 when a required parameter is
 * missing. Promise variants resolve with that same map and never reject.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import android.content.Context

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboStorageSpec
import com.didi.sdk.apm.SystemUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.util.getStringParam
import com.zenvinia.sdk.drn.util.createResult
import com.zenvinia.sdk.util.LogUtil

class KFTurboStorageModule(private val reactContext: ReactApplicationContext) :
    NativeTurboStorageSpec(reactContext) {

    /**
     * Clears every entry of the store named name; a null or empty name returns -1000 before any
     * store is opened.
     */
    private fun clearSp(params: ReadableMap?): WritableMap {
        val storeName = params.getStringParam("name")

        return if (storeName.isNullOrEmpty()) {
            createResult(-1000, "clearSp name is null", null)
        } else {
            val sp = SystemUtils.g(
                reactContext, Context.MODE_PRIVATE, storeName
            )
            SystemUtils.a(sp.edit().clear())
            createResult(0, "", null)
        }
    }

    /**
     * Returns the value of key under data. Only null name or key is rejected, so an empty name
     * still opens a store, unlike clearSp and removeSp.
     */
    private fun getStore(params: ReadableMap?): WritableMap {
    
        val storeName = params.getStringParam("name")
        val key = params.getStringParam("key")
        LogUtil.d("turbo_storage getStore name=$storeName, key=$key")
        if (key == null || storeName == null) {
            return createResult(-1000, "getStore name or key is null", null)
        }

        val data = Arguments.createMap()
        val sp = SystemUtils.g(
            reactContext, Context.MODE_PRIVATE, storeName
        )

        // The stored type is unknown, so each getter is tried in turn until one succeeds
        try {
            // An absent key passes this first getter with its default, so a missing key yields
            // data as an empty string, never 0 or false.
            data.putString("data", sp.getString(key, ""))
            return createResult(0, "", data)
        } catch (e: Throwable) {
        }

        try {
            data.putInt("data", sp.getInt(key, 0))
            return createResult(0, "", data)
        } catch (e: Throwable) {
        }

        try {
            // Longs are returned as Double so values beyond Int range keep their value.
            data.putDouble("data", sp.getLong(key, 0).toDouble())
            return createResult(0, "", data)
        } catch (e: Throwable) {
        }

        try {
            data.putDouble("data", sp.getFloat(key, 0f).toDouble())
            return createResult(0, "", data)
        } catch (e: Throwable) {
        }

        // Last attempt: if this getter also throws, the result still reports code 0, but the map
        // has no data entry.
        try {
            data.putBoolean("data", sp.getBoolean(key, false))
        } catch (e: Throwable) {
        }

        return createResult(0, "", data)
    }

    private fun removeSp(params: ReadableMap?): WritableMap {
        val storeName = params.getStringParam("name")
        val key = params.getStringParam("key")

        return if (storeName.isNullOrEmpty() || key.isNullOrEmpty()) {
            createResult(-1000, "removeSp name or key is null", null)
        } else {
            val sp = SystemUtils.g(
                reactContext, Context.MODE_PRIVATE, storeName
            )
            SystemUtils.a(sp.edit().remove(key))
            createResult(0, "", null)
        }
    }

    /**
     * Writes data under key, picking the setter from the JavaScript type of data; a null name or
     * key returns -1000 and nothing is written.
     */
    private fun updateStorage(params: ReadableMap?): WritableMap {
        val storeName = params?.getStringParam("name")
        val key = params?.getStringParam("key")
        LogUtil.d("turbo_storage updateStorage name=$storeName, key=$key")
        if (key == null || storeName == null) {
            return createResult(-1000, "getStore name or key is null", null)
        }
        val sp = SystemUtils.g(
            reactContext, Context.MODE_PRIVATE, storeName
        )
        // Maps, arrays and any other type reach the empty else branch, so nothing is written, yet
        // the result still reports code 0.
        when (params?.getType("data")) {
            ReadableType.Boolean -> {
                SystemUtils.a(sp.edit().putBoolean(key, params.getBoolean("data")))
            }

            ReadableType.String -> {
                SystemUtils.a(sp.edit().putString(key, params.getString("data")))
            }

            ReadableType.Number -> {
                val number = params.getDouble("data")
                // Whole numbers are stored as Int and others as Float, so 3.0 becomes 3 and 2.5
                // becomes 2.5f. Whole numbers outside Int range are stored as Long.
                if (Math.floor(number) == number) {
                    // Example: 3e10 is whole but above 2147483647, so it is stored as a Long.
                    // Infinities also pass the floor test, fail this range check, and are clamped
                    // by toLong to Long.MAX_VALUE or Long.MIN_VALUE. NaN fails the floor test and
                    // is stored as a Float.
                    if (number >= Int.MIN_VALUE && number <= Int.MAX_VALUE) {
                        SystemUtils.a(sp.edit().putInt(key, number.toInt()))
                    } else {
                        SystemUtils.a(sp.edit().putLong(key, number.toLong()))
                    }
                } else {
                    SystemUtils.a(sp.edit().putFloat(key, number.toFloat()))
                }
            }

            // A null value deletes the key instead of storing a null.
            ReadableType.Null -> {
                SystemUtils.a(sp.edit().remove(key))
            }

            else -> {

            }
        }
        return createResult(0, "", null)
    }

    /**
     * 清空storage中特定name下的所有数据
     */
    override fun clearStorage(params: ReadableMap?, promise: Promise?) {
        // With a null promise, the safe call below skips evaluating clearSp too. The store is left
        // untouched and only this log records the call; the other promise methods behave the same
        // way.
        if (promise == null) {
            LogUtil.c("turbo_storage clearStorage promise is null")
        }
        promise?.resolve(clearSp(params))
    }

    /**
     * 清空storage中特定name下的所有数据
     */
    override fun clearStorageSync(params: ReadableMap?): WritableMap {
        // Only this sync variant turns a thrown exception into a -1002 result carrying the
        // exception message; the other sync methods let exceptions propagate.
        return try {
            clearSp(params)
        } catch (e: Throwable) {
            createResult(-1002, e.message.toString(), null)
        }
    }

    /**
     * Opens no store: it echoes the name parameter back, or puts the exception message under
     * errmsg if reading it throws.
     */
    override fun createStorageSync(params: ReadableMap?): WritableMap {
        val writableMap = Arguments.createMap()
        try {
            writableMap.putString("name", params.getStringParam("name"))
        } catch (e: Throwable) {
            writableMap.putString("errmsg", e.message)
        }
        return writableMap
    }

    /**
     * 获取storage中存在于store里特定name下的数据
     */
    override fun getStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.c("turbo_storage getStorage promise is null")
        }
        promise?.resolve(getStore(params))
    }

    override fun getStorageSync(params: ReadableMap?): WritableMap {
        // Returns the same map that getStorage resolves with, without a promise.
        return getStore(params)
    }

    /**
     * 删除storage中特定name下键为key的数据
     */
    override fun removeStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.c("turbo_storage removeStorage promise is null")
        }
        promise?.resolve(removeSp(params))
    }

    /**
     * 删除storage中特定name下键为key的数据
     */
    override fun removeStorageSync(params: ReadableMap?): WritableMap {
        return removeSp(params)
    }

    /**
     * 更新storage中存在于store里特定name下的数据
     */
    override fun setStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.c("turbo_storage setStorage promise is null")
        }
        promise?.resolve(updateStorage(params))
    }

    override fun setStorageSync(params: ReadableMap?): WritableMap {
        return updateStorage(params)
    }
}
