/*
 * Wraps the mait-debug-tool SharedPreferences file in two properties: a hummer_env flag that
 * defaults to false and a hummer_version string that defaults to empty.
 */
package com.zenvinia.onecar.lorretro.hummer.init

import android.content.Context
import android.content.SharedPreferences
import com.didi.sdk.apm.SystemUtils

class MaitPrefs(context: Context) {

    /**
     * The result is handled as nullable. If no preferences object is returned, the getters give
     * their defaults and the setters do nothing.
     */
    private val prefs = context.let {
        SystemUtils.getSharedPreferences(
            it,
            "mait-debug-tool",
            Context.MODE_PRIVATE
        )
    }

    /**
     * One editor is created per instance and shared by both setters.
     */
    private val editor = prefs?.edit()

    var hummerEnv: Boolean
        get() {
            return prefs?.getBoolean(
                "hummer_env",
                false
            ) ?: false
        }
        set(isDebug) {
            editor?.putBoolean("hummer_env", isDebug)
            // apply writes to disk in the background, but a read from the same preferences right
            // after it already sees the new value.
            editor?.apply()
        }
    var hummerVersion: String
        get() {
            return prefs?.getString("hummer_version", "") ?: ""
        }
        set(value) {
            editor?.putString("hummer_version", value)
            editor?.apply()
        }

}
