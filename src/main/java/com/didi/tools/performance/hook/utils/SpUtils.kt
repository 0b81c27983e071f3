/*
 * Lazily created singleton, with synchronized creation, that wraps optional SharedPreferences
 * reads and writes.
 */
package com.didi.tools.performance.hook.utils

import android.content.SharedPreferences

class SpUtils {
    private var prefs: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    companion object {
        @JvmStatic
        val instance: SpUtils by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            SpUtils()
        }
    }

    fun getBoolean(key: String?, defValue: Boolean): Boolean {
        // Returns defValue while prefs is null.
        return prefs?.getBoolean(key, defValue) ?: defValue
    }

    fun putBoolean(key: String?, value: Boolean) {
        // apply() writes asynchronously, and with no editor the call does nothing.
        editor?.putBoolean(key, value)?.apply()
    }

}
