/*
 * Returns whether the app's package name from WsgSecInfo equals the demo package; a null name or
 * any exception gives false.
 */
package com.didiglobal.lolly.utils

import com.didichuxing.security.safecollector.WsgSecInfo

object TestUtil {

    fun isTest(): Boolean {
        var packageName = ""
        return try {
            packageName = WsgSecInfo.packageName() ?: ""
            packageName == "com.didiglobal.lolly.demo"
        } catch (e: Exception) {
            false
        }
    }
}
