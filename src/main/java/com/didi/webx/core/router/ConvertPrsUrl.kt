package com.didi.webx.core.router

import android.net.Uri
import com.didi.webx.util.LogUtils
import com.didi.webx.util.isPrsAllConvert
import com.didi.webx.util.prsHost
import com.didi.webx.util.prsPathMark

val HOST_PRS_LOCAL = listOf("v.shortlink.example", "shortlink.example", "n.shortlink.example")

// 给链接补齐xrate参数，失败时返回原链接
private fun checkXRateLink(url: String?, xrateRecordId: String?, xrateStartTime: String?): String? {
    // A null or empty url is returned unchanged.
    if (url.isNullOrEmpty()) return url
    var result: String? = url
    try {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon()
        // Existing non-empty values are kept. Only missing or empty ones get a value appended.
        if (uri.getQueryParameter("xrate_record_id").isNullOrEmpty()) {
            builder.appendQueryParameter("xrate_record_id", xrateRecordId)
            LogUtils.fi("--> xrate checkXRateLink: append xrate_record_id")
        }
        if (uri.getQueryParameter("xrate_record_start_time").isNullOrEmpty()) {
            builder.appendQueryParameter("xrate_record_start_time", xrateStartTime)
            LogUtils.fi("--> xrate checkXRateLink: append xrate_record_start_time")
        }
        // This is appended on every successful call, whether or not the url already has it.
        builder.appendQueryParameter("xrate_cross_long_link", "1")
        result = builder.build().toString()
    } catch (e: Exception) {
        LogUtils.fe("--> xrate checkXRateLink failure url=$url, error = ${e.message}")
    }
    return result
}

fun checkPrsFirstPath(url: String): Boolean {
    val path = Uri.parse(url).encodedPath ?: ""
    if (path.contains("?")) return false
    // The all-convert switch accepts any path without a "?", skipping the path mark test.
    if (isPrsAllConvert()) return true
    LogUtils.fi("--> checkPath1st, path = $path")
    // With prsPathMark "p", "/p/abc" matches and "/pabc" does not.
    return path.startsWith("/${prsPathMark}/") || path.startsWith("/${prsPathMark}?")
}

fun checkPrsHost(url: String): Boolean {
    return try {
        val urlExcludeScheme = getUrlExcludeScheme(url)
        for (host in prsHost)
            // This is a prefix match on host plus the rest, so ports and paths follow the host
            // text.
            if (urlExcludeScheme.startsWith(host))
                return true
        false
    } catch (e: Exception) {
        false
    }
}

fun getUrlExcludeScheme(url: String): String {
    return try {
        var result: String
        val encodedSchemeSpecificPart = Uri.parse(url).encodedSchemeSpecificPart
        if (encodedSchemeSpecificPart.contains("//")) {
            result = encodedSchemeSpecificPart.substring(2)
        } else {
            result = encodedSchemeSpecificPart
        }
        result
    } catch (e: Exception) {
        val index = url.indexOf("://")
        if (index != -1 && index + 3 <= url.length) {
            val substring = url.substring(index + 3)
            substring.takeIf { it.isNotEmpty() } ?: url
        } else {
            url
        }
    }
}
