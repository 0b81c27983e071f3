package com.draberio.bundle.manager.util

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils

/**
 * Each name is a separate preference file. Changing a value makes the code read a fresh file and
 * leaves the earlier data behind.
 */
const val SP_DRN_BUNDLE_MIN_VERSION: String = "sp_drn_bundle_min_version"
const val SP_NAME_BUNDLE_CLEANER: String = "sp_drn_bundle_cleaner"
const val SP_NAME_BUNDLE_MANAGER: String = "sp_drn_bundle_manager"
const val SP_DRN_BUNDLE_COVER_MANAGER: String = "sp_drn_bundle_cover_manager"
const val SP_DRN_BUNDLE_GLOBAL_CONFIG: String = "sp_drn_bundle_global_config"
const val SP_DRN_BUNDLE_DEBUG_LOCK: String = "sp_drn_bundle_debug_lock"
const val SP_NAME_BUNDLE_ENV = "sp_drn_bundle_env"
const val SP_DRN_BUNDLE_PRESET = "sp_drn_bundle_preset"
const val SP_DRN_BUNDLE_LOCAL_DEV = "sp_drn_bundle_local_dev"

/**
 * 获取SharedPreferences实例
 * @param spName SP名称
 * @param context 上下文
 * @return SharedPreferences实例
 */
fun getSpPreferences(context: Context, spName: String): SharedPreferences {
    // MODE_PRIVATE keeps the file readable only by this app.
    return SystemUtils.getSharedPreferences(context, spName, Context.MODE_PRIVATE)
}

/**
 * 清除SP中的所有数据
 * @param spName SP名称
 */
fun Context.clearSp(spName: String) {
    getSpPreferences(this, spName).edit().clear().apply()
}

/**
 * 提交字符串类型数据到SP并立即生效
 * @param spName SP名称
 * @param key 存储的键名
 * @param value 存储的字符串值
 */
fun Context.commitSpString(spName: String, key: String, value: String) {
    // apply() updates memory at once and writes to disk in the background, so a read right after
    // sees the value, but a process kill before the write may lose it.
    getSpPreferences(this, spName).edit().putString(key, value).apply()
}

/**
 * 从SP中获取字符串类型数据
 * @param spName SP名称
 * @param key 存储的键名
 * @param default 默认值
 * @return 存储的字符串值或默认值
 */
fun Context.getSpString(spName: String, key: String, default: String = ""): String? {
    // With the "" default, a missing key and a stored empty string look the same; use containsKey
    // to tell them apart.
    return getSpPreferences(this, spName).getString(key, default)
}

/**
 * 提交整型数据到SP并立即生效
 * @param spName SP名称
 * @param key 存储的键名
 * @param value 存储的整型值
 */
fun Context.commitSpInt(spName: String, key: String, value: Int) {
    getSpPreferences(this, spName).edit().putInt(key, value).apply()
}

/**
 * 从SP中获取整型数据
 * @param spName SP名称
 * @param key 存储的键名
 * @param defaultValue 默认值
 * @return 存储的整型值或默认值
 */
fun Context.getSpInt(spName: String, key: String, defaultValue: Int = 0): Int {
    // Reading a key that was stored under another type throws ClassCastException; the same holds
    // for the other getters.
    return getSpPreferences(this, spName).getInt(key, defaultValue)
}

/**
 * 提交长整型数据到SP并立即生效
 * @param spName SP名称
 * @param key 存储的键名
 * @param value 存储的长整型值
 */
fun Context.commitSpLong(spName: String, key: String, value: Long) {
    getSpPreferences(this, spName).edit().putLong(key, value).apply()
}

/**
 * 从SP中获取长整型数据
 * @param spName SP名称
 * @param key 存储的键名
 * @param defaultValue 默认值
 * @return 存储的长整型值或默认值
 */
fun Context.getSpLong(spName: String, key: String, defaultValue: Long = 0): Long {
    return getSpPreferences(this, spName).getLong(key, defaultValue)
}

/**
 * 提交布尔类型数据到SP并立即生效
 * @param spName SP名称
 * @param key 存储的键名
 * @param value 存储的布尔值
 */
fun Context.commitSpBoolean(spName: String, key: String, value: Boolean) {
    getSpPreferences(this, spName).edit().putBoolean(key, value).apply()
}

/**
 * 从SP中获取布尔类型数据
 * @param spName SP名称
 * @param key 存储的键名
 * @param defaultValue 默认值
 * @return 存储的布尔值或默认值
 */
fun Context.getSpBoolean(spName: String, key: String, defaultValue: Boolean = false): Boolean {
    return getSpPreferences(this, spName).getBoolean(key, defaultValue)
}

/**
 * 获取SP中所有的数据
 * @param spName SP名称
 * @return 包含所有SP数据的Map集合
 */
fun Context.getSpAllData(spName: String): Map<String, Any?> {
    // The returned map must not be modified; edits to it are not saved.
    return getSpPreferences(this, spName).all
}

/**
 * 移除SP中的某个键值对
 * @param spName SP名称
 * @param key 需要移除的键名
 */
fun Context.removeSpKey(spName: String, key: String) {
    getSpPreferences(this, spName).edit().remove(key).apply()
}

/**
 * 检查SP中是否存在某个键名
 * @param spName SP名称
 * @param key 需要检查的键名
 * @return 如果存在返回true，否则返回false
 */
fun Context.containsKey(spName: String, key: String): Boolean {
    return getSpPreferences(this, spName).contains(key)
}

// Context-first forms of the helpers above, for callers that pass the context as an argument.
@JvmName("clearSpOf")
fun clearSp(context: Context, spName: String) = context.clearSp(spName)

@JvmName("getSpIntOf")
fun getSpInt(context: Context, spName: String, key: String, defaultValue: Int = 0): Int =
    context.getSpInt(spName, key, defaultValue)

@JvmName("commitSpIntOf")
fun commitSpInt(context: Context, spName: String, key: String, value: Int) =
    context.commitSpInt(spName, key, value)

@JvmName("getSpStringOf")
fun getSpString(context: Context, spName: String, key: String, default: String = ""): String? =
    context.getSpString(spName, key, default)

@JvmName("commitSpStringOf")
fun commitSpString(context: Context, spName: String, key: String, value: String) =
    context.commitSpString(spName, key, value)

@JvmName("commitSpLongOf")
fun commitSpLong(context: Context, spName: String, key: String, value: Long) =
    context.commitSpLong(spName, key, value)

@JvmName("getSpAllDataOf")
fun getSpAllData(context: Context, spName: String): Map<String, Any?> = context.getSpAllData(spName)

@JvmName("removeSpKeyOf")
fun removeSpKey(context: Context, spName: String, key: String) = context.removeSpKey(spName, key)

@JvmName("containsKeyOf")
fun containsKey(context: Context, spName: String, key: String): Boolean = context.containsKey(spName, key)
