/*
 * Reads a string as a Uri. Parse failures are logged and give null or false rather than being
 * thrown.
 */
package com.draberio.bundle.manager.util

import android.net.Uri

fun String.getLongQuery(key:String): Long? {
    try {
        // A non-numeric value makes toLong throw, so the result is null, the same as for a missing
        // key.
        return Uri.parse(this).getQueryParameter(key)?.toLong()
    } catch (e: Exception) {
        LogUtils.fe("getLongQuery, e = ${e.message}")
    }
    return null
}

fun String.getStringQuery(key:String): String? {
    try {
        return Uri.parse(this).getQueryParameter(key)
    } catch (e: Exception) {
        LogUtils.fe("getStringQuery, e = ${e.message}")
    }
    return null
}

fun String.isDrnUrlValid(): Boolean {
    try {
        val uri = Uri.parse(this)
        if (uri.scheme == "drn" && uri.host == "router" && uri.path?.startsWith("/bundle") == true) {
            return true
        }
    } catch (e: Exception) {
        LogUtils.fe("isDrnUrlValid, e = ${e.message}")
    }
    return false
}
