/*
 * Reads and writes boolean and string values in one private preferences file opened with the
 * application context when the object first loads.
 */
package com.zenvinia.sdk.util

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils

@SuppressLint("StaticFieldLeak")
object Preference{
    private val appContext: Context = ContextUtils.getApplicationContext()

    /** The application context the preferences were opened with. */
    val applicationContext: Context
        get() = appContext

    private val preferences: SharedPreferences =
        SystemUtils.getSharedPreferences(appContext, "car_preferences",
                Context.MODE_PRIVATE)

    /**
     * One editor is shared by all setters; each put is applied at once, updating memory now and
     * disk later.
     */
    private val editor = preferences.edit()

    @JvmStatic
    fun getBooleanValue(key: String, defValue: Boolean = false): Boolean =
        preferences.getBoolean(key, defValue)

    @JvmStatic
    fun setBooleanValue(key: String, value: Boolean) {
        editor.putBoolean(key, value).apply()
    }

    @JvmStatic
    fun getStringValue(key: String, defValue: String? = ""): String? =
        preferences.getString(key, defValue)

    @JvmStatic
    fun setStringValue(key: String, value: String?) {
        // A null value removes the key, so later reads return the default.
        editor.putString(key, value).apply()
    }
}
