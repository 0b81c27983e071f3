/*
 * Reports whether the app's manifest marks it debuggable, using the flags in the Context's
 * ApplicationInfo.
 */
package com.didiglobal.carrot.util

import android.content.Context
import android.content.pm.ApplicationInfo

internal object CarrotAppUtil {

    /**
     * 当且仅当包配置中的	android：debuggable为true时返回true
     */
    internal fun isDebugMode(context: Context?): Boolean {
        val applicationInfo = context?.applicationInfo
        return try {
            // A null context, null info or any thrown error gives false.
            applicationInfo?.run {
                flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
            } ?: false
        } catch (t: Throwable) {
            false
        }
    }
}
