/*
 * Reads and writes key/value pairs in private SharedPreferences files chosen by an optional
 * business argument, which is first turned into a file name. Reads go through getPreferences and
 * writes go through getEditor. Both work from that name and keep up to ten entries each in
 * LruCaches, opening a file only on a miss. Every write skips empty keys, logs, and ends with
 * apply(), so it reaches memory at once and disk later.
 */
package com.lorretro.sfcar.common.util.sp

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.LruCache

import com.didi.sdk.apm.SystemUtils
import com.lorretro.sfcar.common.util.KFSFCLogUtil
import com.lorretro.sfcar.common.util.context

import java.util.Locale

object KFSFCSpUtil {

    /**
     * Opened SharedPreferences by file name, at most ten, exposed as a plain public field for Java
     * callers; an evicted entry is simply reopened on the next lookup.
     */
    @JvmField
    val keyCache = LruCache<String, SharedPreferences>(10)

    /**
     * Editors by the same file name, so each write reuses its file's cached editor instead of
     * calling edit() again.
     */
    private val editorCache = LruCache<String, SharedPreferences.Editor>(10)

    /**
     * Derives the file name. Null and any non-String object, whether a Class or an instance, give
     * kf_sfc_default. A String is lowercased with the root locale, so "Orders" and "orders" open
     * the same file.
     */
    private fun getBusinessKey(any: Any?): String {
        val key = if (any == null) {
            "kf_sfc_default"
        } else if (any is String) {
            any.lowercase(Locale.ROOT)
        } else {
            val key = if (any is Class<*>) {
                any.name
            } else {
                any.javaClass.name
            }
            // only string businesses get their own file, everything else shares the default one
            if (any is String) key.lowercase(Locale.ROOT) else "kf_sfc_default"
        }
        return key
    }

    /**
     * Returns the cached editor for the business's file; on a miss it builds one from
     * getPreferences, which fills the preferences cache too.
     */
    private fun getEditor(any: Any?): SharedPreferences.Editor {
        val key: String = getBusinessKey(any)
        return editorCache[key] ?: run {
            val newEditor = getPreferences(any).edit()
            editorCache.put(key, newEditor)
            newEditor
        }
    }

    private fun getPreferences(any: Any?): SharedPreferences {
        val key = getBusinessKey(any)
        KFSFCLogUtil.d("KFSFCSpUtils", "current key = $key")
        return keyCache[key] ?: run {
            // Opened through SystemUtils with the shared context and private mode.
            val mPref = SystemUtils.getSharedPreferences(context, key, Context.MODE_PRIVATE)
            keyCache.put(key, mPref)
            mPref
        }
    }

    /**
     * True for a null or zero-length key, in which case it also logs an error; apply hands back
     * the Boolean itself.
     */
    private fun isKeyEmpty(key: String?): Boolean {
        return TextUtils.isEmpty(key).apply {
            if (this) KFSFCLogUtil.e("@SFCSpUtils -> key is empty, please check, maybe you need override the getKey() method!")
        }
    }

    fun clearData(business: Any? = null) {
        getEditor(business).clear().apply()
    }

    /**
     * Getters do no key check, so an empty key is passed straight to SharedPreferences.
     */
    fun getBoolean(key: String, defaultValue: Boolean, business: Any? = null): Boolean {
        return getPreferences(business).getBoolean(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float, business: Any? = null): Float {
        return getPreferences(business).getFloat(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int, business: Any? = null): Int {
        return getPreferences(business).getInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long, business: Any? = null): Long {
        return getPreferences(business).getLong(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String?, business: Any? = null): String? {
        return getPreferences(business).getString(key, defaultValue)
    }

    fun getStringSet(
        key: String,
        defaultValue: Set<String>?,
        business: Any? = null
    ): Set<String>? {
        return getPreferences(business).getStringSet(key, defaultValue)
    }

    fun putBoolean(key: String, value: Boolean, business: Any? = null) {
        // An empty key is dropped here with an error logged, before anything is written; every
        // other put and removeData does the same.
        if (isKeyEmpty(key)) return
        KFSFCLogUtil.d("KFSFCSpUtils", "putBoolean business = $business key = $key value = $value")
        getEditor(business).putBoolean(key, value).apply()
    }

    fun putFloat(key: String, value: Float, business: Any? = null) {
        if (isKeyEmpty(key)) return
        KFSFCLogUtil.d("KFSFCSpUtils", "putFloat context = $business key = $key value = $value")
        getEditor(business).putFloat(key, value).apply()
    }

    fun putInt(key: String, value: Int, business: Any? = null) {
        if (isKeyEmpty(key)) return
        KFSFCLogUtil.d("KFSFCSpUtils", "putInt business = $business key = $key value = $value")
        getEditor(business).putInt(key, value).apply()
    }

    fun putLong(key: String, value: Long, business: Any? = null) {
        if (isKeyEmpty(key)) return
        KFSFCLogUtil.d("KFSFCSpUtils", "putLong business = $business key = $key value = $value")
        getEditor(business).putLong(key, value).apply()
    }

    fun putString(key: String, value: String?, business: Any? = null) {
        if (isKeyEmpty(key)) return
        KFSFCLogUtil.d("KFSFCSpUtils", "putString business = $business key = $key value = $value")
        getEditor(business).putString(key, value).apply()
    }

    fun putStringSet(key: String, value: Set<String>?, business: Any? = null) {
        if (isKeyEmpty(key)) return
        KFSFCLogUtil.d("KFSFCSpUtils", "putStringSet business = $business key = $key value = $value")
        getEditor(business).putStringSet(key, value).apply()
    }

    /**
     * Deletes one key from the business's file without the debug log the put methods write.
     */
    fun removeData(key: String, business: Any? = null) {
        if (isKeyEmpty(key)) return

        getEditor(business).remove(key).apply()
    }

}
