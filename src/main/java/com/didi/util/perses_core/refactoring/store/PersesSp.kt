/*
 * Keeps one private SharedPreferences store opened by init and removes entries from it; init must
 * run before remove, because sp is lateinit and throws if read unset.
 */
package com.didi.util.perses_core.refactoring.store

import android.content.Context
import android.content.SharedPreferences

import com.didi.sdk.apm.SystemUtils

object PersesSp{

    private lateinit var sp: SharedPreferences

    fun init(context: Context) {
        this@PersesSp.sp = SystemUtils.getSharedPreferences(
            context,
            "perses_sp_file_20240520",
            Context.MODE_PRIVATE
        )
    }
    fun remove(moduleName: String, fileName: String, md5: String) {
        // The key is the three strings joined with no separator, and apply writes the change in
        // the background.
        sp.edit().remove("$moduleName$fileName$md5").apply()
    }
}
