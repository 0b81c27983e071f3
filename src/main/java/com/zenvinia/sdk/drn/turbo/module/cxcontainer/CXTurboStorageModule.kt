/*
 * Gives JavaScript key-value storage backed by named SharedPreferences files, with a promise
 * method and a sync method for each action. Both variants delegate to the same private helper
 * (clearSp, getStore, removeSp, updateStorage), which reads "name" and "key" from params and
 * returns a response map from makeRespMap. Code 0 means success and -1000 means a required
 * parameter is missing. updateStorage chooses how a JavaScript value is stored: maps and arrays
 * become strings through StoreDataManager, whole numbers become longs and fractions become floats.
 * getStore reverses this by trying each SharedPreferences getter in turn.
 */
package com.zenvinia.sdk.drn.turbo.module.cxcontainer

import android.annotation.SuppressLint
import android.content.Context
import android.util.Log
import com.didi.drn.codegen.cxcontainer.NativeDRNTurboCXContainerStorageSpec
import com.didi.sdk.apm.SystemUtils
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReadableMap
import com.facebook.react.bridge.ReadableType
import com.facebook.react.bridge.WritableMap
import com.zenvinia.sdk.drn.turbo.module.cxcontainer.store.StoreDataManager
import com.zenvinia.sdk.drn.util.getArrayOrNull
import com.zenvinia.sdk.drn.util.getMapOrNull
import com.zenvinia.sdk.drn.util.getStringOrNull
import com.zenvinia.sdk.drn.util.makeRespMap
import com.zenvinia.sdk.drn.util.toList
import com.zenvinia.sdk.drn.util.toMap
import kotlin.math.floor

class CXTurboStorageModule: NativeDRNTurboCXContainerStorageSpec {
    val context: ReactApplicationContext

    constructor(context: ReactApplicationContext): super(context) {
        this.context = context
    }

    @SuppressLint("ApplySharedPref")
    private fun clearSp(params: ReadableMap?): WritableMap {
        // An empty or missing name is rejected before any preferences file is opened.
        val sp = params.getStringOrNull("name")
        if (sp.isNullOrEmpty()) {
            return makeRespMap(-1000, "clearSp name is null")
        }
        val memorizedSharedPreferences = SystemUtils.getSharedPreferences(context, sp!!, Context.MODE_PRIVATE)
        memorizedSharedPreferences.edit().clear().let { SystemUtils.commitSharedPreferencesEditor(it) }
        return makeRespMap(0, "")
    }

    private fun getStore(params: ReadableMap?): WritableMap {
        val sp = params.getStringOrNull("name")
        val key = params.getStringOrNull("key")
        // Only null is rejected here, so an empty name or key still reaches the preferences
        // lookup.
        if (key == null || sp == null) {
            return makeRespMap(-1000, "getStore name or key is null")
        }
        val memorizedSharedPreferences = SystemUtils.getSharedPreferences(context, sp, Context.MODE_PRIVATE)
        // A missing key is still a success: code 0 with an empty map that has no "data" entry.
        if (!memorizedSharedPreferences.contains(key)) {
            return makeRespMap(0, "", Arguments.createMap())
        }
        val map = Arguments.createMap()
        // The stored type is unknown, so each getter is tried in turn until one does not throw
        try {
            // With the platform's SharedPreferences, a getter called on a value of another type
            // throws ClassCastException, so a failed probe falls through to the next try. A string
            // is first decoded as a map, then as a list, and is returned raw only if neither
            // decode gives non-null.
            val rst = memorizedSharedPreferences.getString(key, "")
            val jsonMap = StoreDataManager.getGsonMap(rst)
            if (jsonMap != null) {
                map.putMap("data", jsonMap)
                return makeRespMap(0, "", map)
            }
            val jsonList = StoreDataManager.getGsonList(rst)
            if (jsonList != null) {
                map.putArray("data", jsonList)
                return makeRespMap(0, "", map)
            }
            map.putString("data", rst)
            return makeRespMap(0, "", map)
        } catch (exception: Throwable) {
        }

        try {
            // updateStorage never writes ints, so this branch serves values written by other code.
            // A stored long also fails here and reaches the getLong probe.
            val rst = memorizedSharedPreferences.getInt(key, 0)
            map.putInt("data", rst)
            return makeRespMap(0, "", map)
        } catch (exception: Throwable) {
        }


        try {
            val rst = memorizedSharedPreferences.getLong(key, 0L)
            // Longs that fit in 32 bits go back as ints. For example, 3 is returned as 3, while
            // 5000000000 is returned as the double 5.0E9.
            if (rst >= Int.MIN_VALUE && rst <= Int.MAX_VALUE) {
                map.putInt("data", rst.toInt())
            } else {
                map.putDouble("data", rst.toDouble())
            }
            return makeRespMap(0, "", map)
        } catch (exception: Throwable) {
        }

        try {
            // A float widens to a double exactly, so a stored 0.1f comes back as
            // 0.10000000149011612 rather than 0.1.
            val rst = memorizedSharedPreferences.getFloat(key, 0F).toDouble()
            map.putDouble("data", rst)
            return makeRespMap(0, "", map)
        } catch (exception: Throwable) {
        }

        try {
            val rst = memorizedSharedPreferences.getBoolean(key, false)
            map.putBoolean("data", rst)
        } catch (exception: Throwable) {
        }
        // If even getBoolean fails, for example on a string set, the map stays empty and the
        // result is still code 0.
        return makeRespMap(0, "", map)

    }


    @SuppressLint("ApplySharedPref")
    private fun removeSp(params: ReadableMap?): WritableMap {
        val sp = params.getStringOrNull("name")
        val key = params.getStringOrNull("key")
        // Both name and key must be non-empty. The key is removed only from the named file.
        if (sp.isNullOrEmpty() || key.isNullOrEmpty()) {
            return makeRespMap(-1000, "removeSp name or key is null")
        }
        val memorizedSharedPreferences = SystemUtils.getSharedPreferences(context, sp!!, Context.MODE_PRIVATE)
        memorizedSharedPreferences.edit().remove(key).let { SystemUtils.commitSharedPreferencesEditor(it) }
        return makeRespMap(0, "")
    }

    @SuppressLint("ApplySharedPref")
    private fun updateStorage(params: ReadableMap?): WritableMap {
        // The safe calls turn a null params into a null key, so params is known to be non-null at
        // the !! below.
        val sp = params?.getStringOrNull("name")
        val key = params?.getStringOrNull("key")
        if (key == null || sp == null) {
            return makeRespMap(-1000, "getStore name or key is null")
        }
        try {
            val memorizedSharedPreferences = SystemUtils.getSharedPreferences(context, sp, Context.MODE_PRIVATE)
            val type = params!!.getType("data")
            when (type) {
                // An explicit JavaScript null deletes the key rather than storing an empty value.
                ReadableType.Null -> {
                    memorizedSharedPreferences.edit().remove(key).let { SystemUtils.commitSharedPreferencesEditor(it) }
                }

                ReadableType.Boolean -> {
                    memorizedSharedPreferences.edit().putBoolean(key, params.getBoolean("data"))
                        .let { SystemUtils.commitSharedPreferencesEditor(it) }
                }

                ReadableType.Number -> {
                    val rst = params.getDouble("data")
                    // JavaScript numbers arrive as doubles. For example, 3.0 equals floor(3.0) and
                    // is stored as the long 3, while 2.5 is stored as the float 2.5f and loses
                    // precision beyond float range.
                    val isInt = floor(rst) == rst
                    if (isInt) {
                        memorizedSharedPreferences.edit().putLong(key, rst.toLong())
                            .let { SystemUtils.commitSharedPreferencesEditor(it) }
                    } else {
                        memorizedSharedPreferences.edit().putFloat(key, rst.toFloat())
                            .let { SystemUtils.commitSharedPreferencesEditor(it) }
                    }
                }

                ReadableType.String -> {
                    memorizedSharedPreferences.edit().putString(key, params.getString("data"))
                        .let { SystemUtils.commitSharedPreferencesEditor(it) }
                }

                ReadableType.Map -> {
                    // Maps and arrays are converted to Kotlin collections, then stored as strings
                    // that getStore tries to decode with getGsonMap or getGsonList.
                    val map = params.getMapOrNull("data").toMap()
                    memorizedSharedPreferences.edit()
                        .putString(key, StoreDataManager.gsonMapWithFlag(map))
                        .let { SystemUtils.commitSharedPreferencesEditor(it) }
                }

                ReadableType.Array -> {
                    val list = params.getArrayOrNull("data").toList()
                    memorizedSharedPreferences.edit()
                        .putString(key, StoreDataManager.gsonListWithFlag(list))
                        .let { SystemUtils.commitSharedPreferencesEditor(it) }
                }

                else -> {}
            }
        } catch (exception: Throwable) {
            // Any failure while writing, including reading "data" as the wrong type, becomes code
            // -1 with the exception message. Types not matched above are skipped and still report
            // code 0.
            return makeRespMap(-1, exception.message.toString())
        }
        return makeRespMap(0, "")
    }

    override fun clearStorage(
        params: ReadableMap?,
        promise: Promise?
    ) {
        // When promise is null, the safe call below also skips evaluating its argument, so clearSp
        // does not run and only this log entry remains.
        if (promise == null) {
            SystemUtils.log(Log.ERROR, "turbo_storage", "clearStorage promise is null", null)
        }
        promise?.resolve(clearSp(params))
    }

    override fun clearStorageSync(params: ReadableMap?): WritableMap {
        return try {
            // Unlike the other sync methods, this one turns an exception from the helper into code
            // -1002 instead of letting it propagate.
            clearSp(params)
        } catch (exception: Throwable) {
            makeRespMap(-1002, exception.message.toString())
        }
    }

    override fun createStorageSync(params: ReadableMap?): WritableMap {
        val res = Arguments.createMap()
        // No preferences file is opened or created. The result only echoes the requested name,
        // which may be null, or carries "errmsg" if reading it threw.
        try {
            val name = params.getStringOrNull("name")
            res.putString("name", name)
        } catch (exception: Throwable) {
            res.putString("errmsg", exception.message)
        }
        return res
    }

    override fun getStorage(
        params: ReadableMap?,
        promise: Promise?
    ) {
        if (promise == null) {
            SystemUtils.log(Log.ERROR, "turbo_storage", "getStorage promise is null", null)
        }
        // As in clearStorage, a null promise skips the getStore call entirely.
        promise?.resolve(getStore(params))
    }

    override fun getStorageSync(params: ReadableMap?): WritableMap {
        // Returns the same map the promise variant resolves with. getStore catches only inside its
        // typed reads.
        return getStore(params)
    }

    override fun removeStorage(
        params: ReadableMap?,
        promise: Promise?
    ) {
        if (promise == null) {
            SystemUtils.log(Log.ERROR, "turbo_storage", "removeStorage promise is null", null)
        }
        // With a null promise, the removal itself is skipped, not just the reply.
        promise?.resolve(removeSp(params))
    }

    override fun removeStorageSync(params: ReadableMap?): WritableMap {
        return removeSp(params)
    }

    override fun setStorage(
        params: ReadableMap?,
        promise: Promise?
    ) {
        if (promise == null) {
            SystemUtils.log(Log.ERROR, "turbo_storage", "setStorage promise is null", null)
        }
        // With a null promise, nothing is written.
        promise?.resolve(updateStorage(params))
    }

    override fun setStorageSync(params: ReadableMap?): WritableMap {
        return updateStorage(params)
    }
}
