/*
 * Keeps a force-TTL flag in memory and in SharedPreferences, so the last value from the server
 * survives a restart. init should run first: it keeps the context and loads the saved flag, which
 * defaults to -1. Without a context, updates change only the in-memory value. needForceTTL is true
 * only when the flag equals 2.
 */
package com.didiglobal.lolly.utils

import android.content.Context

import com.didi.sdk.apm.SystemUtils

class TTLStrategy {
    var forceTTL = -1

    private var context: Context? = null

    fun init(context: Context?) {
        this.context = context
        // Errors while reading preferences are swallowed, which leaves forceTTL at -1.
        runCatching {
            val sp = context?.let { SystemUtils.getSharedPreferences(it, "lolly_force_ttl_file", Context.MODE_PRIVATE) }
            if (sp != null) {
                forceTTL = sp.getInt("lolly_force_ttl", -1)
            }
        }
    }

    fun needForceTTL() = forceTTL == 2

    fun updateForceTTL(flag: Int?) {
        // A null flag counts as -1, so local 2 with a null remote sets -1 and persists it.
        val remote = flag ?: -1
        val needUpdate = forceTTL != remote
        Logger.d("TTLStrategy", "更新TTL策略=$needUpdate,local=$forceTTL,remote=$flag")
        if (needUpdate) {
            forceTTL = remote
            // apply() writes in the background, and any failure is swallowed while the new value
            // stays in memory.
            runCatching {
                context?.let { SystemUtils.getSharedPreferences(it, "lolly_force_ttl_file", Context.MODE_PRIVATE) }
                    ?.edit()
                    ?.putInt("lolly_force_ttl", remote)
                    ?.apply()
            }
        }
    }

}
