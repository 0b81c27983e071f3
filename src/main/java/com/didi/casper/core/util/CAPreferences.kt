/*
 * Holds basic configuration values in one private shared-preferences file behind a lazily created,
 * synchronized singleton. Both accessors return the same instance. If the application context was
 * null when the instance was built, preferences and editor stay null for good: getters return
 * their defaults and setters do nothing.
 */
package com.didi.casper.core.util

import android.content.Context
import com.didi.casper.core.base.util.caApplicationContext
import com.didi.sdk.apm.SystemUtils

/**
 * 储存基础配置数据
 */
class CAPreferences {
    companion object {

        @JvmStatic
        fun getInstance(): CAPreferences = lazyInstance.value

        /**
         * The getter is renamed so it does not clash on the JVM with getInstance().
         */
        val instance: CAPreferences
            @JvmName("instanceValue") get() = lazyInstance.value

        private val lazyInstance = lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            CAPreferences()
        }
    }

    private val preferences = caApplicationContext?.let {
        SystemUtils.getSharedPreferences(it, "CasperPreferences", Context.MODE_PRIVATE)
    }
    /**
     * One editor is shared by all setters, and each setter puts a single value and then applies
     * it.
     */
    private val editor = preferences?.edit()

    /**
     * The elvis fallback covers the case where preferences is null.
     */
    fun getStringValue(key: String?, defaultValue: String?): String? =
            preferences?.getString(key, defaultValue) ?: defaultValue

    fun getBooleanValue(key: String?, defaultValue: Boolean = false): Boolean =
            preferences?.getBoolean(key, defaultValue) ?: defaultValue

    fun getFloatValue(key: String?, defaultValue: Float = 0f): Float =
            preferences?.getFloat(key, defaultValue) ?: defaultValue

    /**
     * Int and Long fall back to -1, and Float to 0, when the caller passes no default.
     */
    fun getIntValue(key: String?, defaultValue: Int = -1): Int =
            preferences?.getInt(key, defaultValue) ?: defaultValue

    fun getLongValue(key: String?, defaultValue: Long = -1): Long =
            preferences?.getLong(key, defaultValue) ?: defaultValue

    /**
     * apply() updates memory at once and writes to disk asynchronously, so a getter called right
     * after sees the new value.
     */
    fun setStringValue(key: String?, value: String?) { editor?.run { putString(key, value); apply() } }
    fun setBooleanValue(key: String?, value: Boolean) { editor?.run { putBoolean(key, value); apply() } }
    fun setFloatValue(key: String?, value: Float) { editor?.run { putFloat(key, value); apply() } }
    fun setIntValue(key: String?, value: Int) { editor?.run { putInt(key, value); apply() } }
    fun setLongValue(key: String?, value: Long) { editor?.run { putLong(key, value); apply() } }

}
