/*
 * Builds URLs by appending key=value pairs to a held string, and reads query parameters back
 * through Uri. The getters give an empty string for a missing parameter, and for a repeated name
 * they keep the first value Uri returns.
 */
package com.didi.webx.util

import android.net.Uri
import android.text.TextUtils
import java.net.URLEncoder
class UrlBuilder(private var mURL: String) {

    @JvmOverloads
    fun append(key: String, value: String?, encoding: Boolean = false): UrlBuilder {
        // A pair with an empty key or value is skipped. Example: "a.com" plus (k,v) gives
        // "a.com?k=v", then (x,y) gives "a.com?k=v&x=y".
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
            // An empty URL gets no separator, so the first pair starts the string.
            if (!TextUtils.isEmpty(mURL) && !mURL.endsWith("?") && !mURL.endsWith("&")) {
                mURL = if (!mURL.contains("?")) {
                    "$mURL?"
                } else {
                    "$mURL&"
                }
            }
            mURL = "$mURL$key="
            if (encoding) {
                val encodeValue =
                    kotlin.runCatching { URLEncoder.encode(value, "UTF-8") }.getOrElse {
                        kotlin.runCatching { URLEncoder.encode(value) }.getOrElse { value ?: "" }
                    }.replace("\\+".toRegex(), "%20")
                mURL = "$mURL$encodeValue"
            } else {
                mURL = "$mURL$value"
            }
        }
        return this
    }

    fun newUrl(): String {
        return mURL
    }
}

internal fun String.getQueryValue(key: String): String {
    // An empty string and a missing key both give an empty string.
    if (this.isEmpty()) return ""
    val uri = Uri.parse(this)
    val value = uri.getQueryParameter(key) ?: ""
    return value
}

internal fun String.getUriQueryParams(): Map<String, String> {
    val uri = Uri.parse(this)
    val paramsMap: MutableMap<String, String> = mutableMapOf()
    uri.queryParameterNames?.forEach {
        val value = uri.getQueryParameter(it) ?: ""
        paramsMap[it] = value
    }

    return paramsMap
}

internal fun String.urlSplit(): String {
    var res = this
    if (res.contains("?")) {
        // Cuts at the first ?, e.g. a/b?x=1 gives a/b; a # fragment without a ? is kept.
        res = res.substring(0, res.indexOf("?"))
    }
    return res
}

internal fun String.urlSplitParam(): Map<String, String> {
    val uri = Uri.parse(this)
    val paramsMap: MutableMap<String, String> = mutableMapOf()
    uri.queryParameterNames?.forEach {
        val value = uri.getQueryParameter(it) ?: ""
        paramsMap[it] = value
    }
    return paramsMap
}
