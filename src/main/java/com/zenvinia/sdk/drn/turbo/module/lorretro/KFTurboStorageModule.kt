/*
 * Exposes named SharedPreferences files to React Native as a key-value store. Each operation comes
 * as a promise method and as a synchronous method that returns a response map. Both forms share
 * four private helpers: getStore reads, updateStorage writes, removeSp deletes one key and clearSp
 * empties a whole file. Every call picks its file by the name parameter and opens it in private
 * mode on each request, so no preferences object is kept between calls. Answers are built with
 * makeRespMap, with code 0 when the work was done and -1000 when a required name or key is
 * missing.
 */
package com.zenvinia.sdk.drn.turbo.module.lorretro

import android.content.Context

import com.didi.drn.codegen.KFDRNTurbosSpec.NativeTurboStorageSpec
import com.didi.sdk.apm.SystemUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.util.LogUtil
import kotlin.math.floor

class KFTurboStorageModule(private val reactContext: ReactApplicationContext) :
    NativeTurboStorageSpec(reactContext) {

    override fun removeStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.fe("turbo_storage removeStorage promise is null")
        }
        // The promise form does the work only when a promise is given; with a null promise it just
        // logs, and the key stays in place.
        promise?.let {
            val res = removeSp(params)
            promise.resolve(res)
        }
    }

    override fun removeStorageSync(params: ReadableMap?): WritableMap {
        return removeSp(params)
    }

    override fun clearStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.fe("turbo_storage clearStorage promise is null")
        }
        // As with the other promise methods, nothing is cleared when the promise is null; unlike
        // clearStorageSync, an exception from clearSp is not caught here.
        promise?.let {
            val res = clearSp(params)
            promise.resolve(res)
        }
    }

    override fun getStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.fe("turbo_storage getStorage promise is null")
        }
        promise?.let {
            promise.resolve(getStore(params))
        }
    }

    override fun getStorageSync(params: ReadableMap?): WritableMap {
        return getStore(params)
    }

    override fun setStorage(params: ReadableMap?, promise: Promise?) {
        if (promise == null) {
            LogUtil.fe("turbo_storage setStorage promise is null")
        }
        promise?.let {
            promise.resolve(updateStorage(params))
        }
    }

    override fun setStorageSync(params: ReadableMap?): WritableMap {
        return updateStorage(params)
    }

    /**
     * Any exception thrown while clearing is reported as code -1002 with its message; otherwise
     * the answer is clearSp's.
     */
    override fun clearStorageSync(params: ReadableMap?): WritableMap {
        try {
            return clearSp(params)
        } catch (t: Throwable) {
            return makeRespMap(-1002, t.message.toString())
        }
    }

    /**
     * Opens no file: it echoes the name parameter back under name, and if reading it throws, the
     * exception message goes under errmsg instead.
     */
    override fun createStorageSync(params: ReadableMap?): WritableMap {
        val env = Arguments.createMap()
        try {
            env.putString("name", params.getStringOrNull("name"))
        } catch (t: Throwable) {
            env.putString("errmsg", t.message)
        }
        return env
    }

    /**
     * 通过key获取sp对象中的缓存信息
     */
    private fun getStore(params: ReadableMap?): WritableMap {
        // Reads the value without knowing its stored type. A typed getter on a key of another type
        // throws, so reads are tried in the order String, Int, Long, Float, Boolean, and the first
        // one that succeeds answers.
        val name = params.getStringOrNull("name")
        val key = params.getStringOrNull("key")
        LogUtil.fi("turbo_storage getStore name=$name, key=$key")
        return if (key != null && name != null) {
            val data = Arguments.createMap()
            val sharedPreferences =
                SystemUtils.getSharedPreferences(
                    reactContext,
                    name,
                    Context.MODE_PRIVATE
                )
            try {
                // A missing key does not throw here, so it answers with data set to the empty
                // string rather than an error.
                val str = sharedPreferences.getString(key, "")
                data.putString("data", str)
                return makeRespMap(0, "", data)
            } catch (t: Throwable) {
                // do nothing
            }
            try {
                val votedCount = sharedPreferences.getInt(key, 0)
                data.putInt("data", votedCount)
                return makeRespMap(0, "", data)
            } catch (t: Throwable) {
                // do nothing
            }
            // Long values are read back as Double, so values beyond Int range keep their value.
            try {
                val votedCount = sharedPreferences.getLong(key, 0L).toDouble()
                data.putDouble("data", votedCount)
                return makeRespMap(0, "", data)
            } catch (t: Throwable) {
                // do nothing
            }
            try {
                // The Float is widened to Double because the response map holds every fractional
                // number through putDouble.
                val votedCount = sharedPreferences.getFloat(key, 0f).toDouble()
                data.putDouble("data", votedCount)
                return makeRespMap(0, "", data)
            } catch (t: Throwable) {
                // do nothing
            }
            try {
                val votedCount = sharedPreferences.getBoolean(key, false)
                data.putBoolean("data", votedCount)
                return makeRespMap(0, "", data)
            } catch (t: Throwable) {
                // do nothing
            }
            // Reached only if every typed read threw; the answer is still code 0, with data left
            // empty.
            makeRespMap(0, "", data)
        } else {
            // Unlike removeSp and clearSp, this check rejects only null, so an empty name or key
            // is passed on to the preferences lookup.
            return makeRespMap(-1000, "getStore name or key is null")
        }
    }

    private fun removeSp(params: ReadableMap?): WritableMap {
        val name = params.getStringOrNull("name")
        val key = params.getStringOrNull("key")
        // Both null and empty name or key are rejected with code -1000 before any file is opened.
        return if (name.isNullOrEmpty() || key.isNullOrEmpty()) {
            return makeRespMap(-1000, "removeSp name or key is null")
        } else {
            val sp = SystemUtils.getSharedPreferences(reactContext, name, Context.MODE_PRIVATE)
            SystemUtils.commitSharedPreferencesEditor(sp.edit().remove(key))
            // The answer is code 0 whether or not the key existed.
            makeRespMap(0, "")
        }
    }

    private fun clearSp(params: ReadableMap?): WritableMap {
        val name = params.getStringOrNull("name")
        return if (name.isNullOrEmpty()) {
            return makeRespMap(-1000, "clearSp name is null")
        } else {
            val sp = SystemUtils.getSharedPreferences(reactContext, name, Context.MODE_PRIVATE)
            // clear() empties every key in the named file, not just one.
            SystemUtils.commitSharedPreferencesEditor(sp.edit().clear())
            makeRespMap(0, "")
        }
    }

    private fun updateStorage(params: ReadableMap?): WritableMap {
        // Here params itself may be null; the safe calls then make name and key null, and the call
        // falls to the -1000 branch.
        val name = params?.getStringOrNull("name")
        val key = params?.getStringOrNull("key")

        LogUtil.fi("turbo_storage updateStorage name=$name, key=$key")
        return if (key != null && name != null) {
            val sharedPreferences =
                SystemUtils.getSharedPreferences(
                    reactContext,
                    name,
                    Context.MODE_PRIVATE
                )
            // The type of data picks the typed putter, so getStore later finds the value with the
            // matching getter; a null data deletes the key instead of storing null.
            when (params!!.getType("data")) {
                ReadableType.Null -> {
                    SystemUtils.commitSharedPreferencesEditor(sharedPreferences.edit().remove(key))
                }
                ReadableType.Boolean -> {
                    SystemUtils.commitSharedPreferencesEditor(
                        sharedPreferences.edit().putBoolean(
                            key,
                            params.getBoolean("data")
                        )
                    )
                }
                ReadableType.Number -> {
                    val data = params.getDouble("data")
                    // JS numbers arrive as doubles. Whole values are stored as Int so getStore
                    // reads them back as integers, e.g. 5.0 becomes 5; whole values beyond Int
                    // range, such as 3e9, are stored as Long.
                    if (floor(data) == data && data >= Int.MIN_VALUE && data <= Int.MAX_VALUE) {
                        SystemUtils.commitSharedPreferencesEditor(
                            sharedPreferences.edit().putInt(
                                key,
                                data.toInt()
                            )
                        )
                    } else if (floor(data) == data) {
                        SystemUtils.commitSharedPreferencesEditor(sharedPreferences.edit().putLong(key, data.toLong()))
                    } else {
                        // Fractional values are narrowed to Float, e.g. 2.5 is kept exactly, while
                        // 0.1 reads back later as about 0.10000000149.
                        SystemUtils.commitSharedPreferencesEditor(
                            sharedPreferences.edit().putFloat(
                                key,
                                data.toFloat()
                            )
                        )
                    }
                }
                ReadableType.String -> {
                    SystemUtils.commitSharedPreferencesEditor(
                        sharedPreferences.edit().putString(
                            key,
                            params.getString("data")
                        )
                    )
                }
                else -> {
                    // do nothing
                }
            }
            // Maps, arrays and any other data type write nothing, yet they still reach this code 0
            // answer, as do the Null and typed cases.
            makeRespMap(0, "")
        } else {
            makeRespMap(-1000, "getStore name or key is null")
        }
    }
}
