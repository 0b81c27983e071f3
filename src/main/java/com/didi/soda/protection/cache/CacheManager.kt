/*
 * Wraps one SharedPreferences file per app version code behind a process-wide singleton, and init
 * opens that file. Until init runs, every put does nothing and every get returns its default. The
 * plain puts write with apply(), while the WithCommit variants pass the editor to
 * SystemUtils.commitSharedPreferencesEditor.
 */
package com.didi.soda.protection.cache

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.util.Util

internal class CacheManager {

    companion object {
        /**
         * The instance lives in a holder object, which creates one instance per process on first
         * access.
         */
        fun getInstance(): CacheManager = SingleInstance.instance

        private const val SP_NAME_PREFIX = "soda_crash_protection_"
    }

    /**
     * Stays 0 until init sets it from Util.versionCode; it is also part of the preferences file
     * name.
     */
    var versionCode: Long = 0L
        private set

    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        versionCode = Util.versionCode(context)
        // For example, version code 120 opens soda_crash_protection_120, so values written under a
        // different version code are never read.
        preferences =
            SystemUtils.getSharedPreferences(context, SP_NAME_PREFIX + versionCode, Context.MODE_PRIVATE)
        PLogger.debug("protect_tag", "存储启动数据的sp文件名：$SP_NAME_PREFIX$versionCode")
    }

    fun putString(key: String, value: String) {
        preferences?.let {
            it.edit()?.apply {
                putString(key, value)
                apply()
            }
        }
    }

    /**
     * Same as putString, except the editor goes to SystemUtils.commitSharedPreferencesEditor
     * instead of apply(); the ApplySharedPref lint suppression matches that call.
     */
    @SuppressLint("ApplySharedPref")
    fun putStringWithCommit(key: String, value: String) {
        preferences?.let {
            it.edit()?.apply {
                putString(key, value)
                SystemUtils.commitSharedPreferencesEditor(this)
            }
        }
    }

    fun getString(key: String, default: String): String {
        // Returns default both when the key is missing and when preferences is still null before
        // init.
        return preferences?.getString(key, default) ?: default
    }

    fun putLong(key: String, value: Long) {
        preferences?.let {
            it.edit()?.apply {
                putLong(key, value)
                apply()
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    fun putLongWithCommit(key: String, value: Long) {
        preferences?.let {
            it.edit()?.let {
                it.putLong(key, value)
                SystemUtils.commitSharedPreferencesEditor(it)
            }
        }
    }

    fun getLong(key: String, default: Long): Long {
        // Like the other getters, it also returns default before init.
        return preferences?.getLong(key, default) ?: default
    }

    fun putInt(key: String, value: Int) {
        preferences?.let {
            it.edit()?.apply {
                putInt(key, value)
                apply()
            }
        }
    }

    @SuppressLint("ApplySharedPref")
    fun putIntWithCommit(key: String, value: Int) {
        preferences?.let {
            it.edit()?.let {
                it.putInt(key, value)
                SystemUtils.commitSharedPreferencesEditor(it)
            }
        }
    }

    fun getInt(key: String, default: Int): Int {
        return preferences?.getInt(key, default) ?: default
    }

    private object SingleInstance {
        val instance = CacheManager()
    }
}
