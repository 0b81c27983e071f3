/*
 * Reads and writes Boolean and String values in one private preferences file, as Context
 * extensions. Writes go through apply, so they reach disk asynchronously despite the commit names.
 * Missing keys read as false or as an empty string.
 */
package com.didi.webx.util

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils

/**
 * SharedPreferences 文件名
 */
private const val SP_NAME: String = "webx_sp"

const val KEY_WEBX_CLOSE_ALL = "key_webx_close_all"

/**
 * 提交-指定key，值为 Boolean
 */
fun Context.commitBoolean(key: String, value: Boolean) {
     val sp: SharedPreferences = SystemUtils.getSharedPreferences(this, SP_NAME, Context.MODE_PRIVATE)
    // A read right after this call already sees the new value in memory.
    sp.edit().putBoolean(key, value).apply()
}

/**
 * 提交-指定key，值为 String
 */
fun Context.commitString(key: String, value: String) {
    val sp: SharedPreferences = SystemUtils.getSharedPreferences(this, SP_NAME, Context.MODE_PRIVATE)
    sp.edit().putString(key, value).apply()
}

/**
 * 取值-指定key，值为 Boolean
 */
fun Context.getSpBoolean(key: String): Boolean {
    val sp: SharedPreferences = SystemUtils.getSharedPreferences(this, SP_NAME, Context.MODE_PRIVATE)
    return sp.getBoolean(key, false)
}

/**
 * 取值-指定key，值为 String
 */
fun Context.getSpString(key: String): String? {
    val sp: SharedPreferences = SystemUtils.getSharedPreferences(this, SP_NAME, Context.MODE_PRIVATE)
    return sp.getString(key, "")
}


public const val KEY_WEBX_PRODKEY_MAPPING = "key_webx_prodkey_mapping"
