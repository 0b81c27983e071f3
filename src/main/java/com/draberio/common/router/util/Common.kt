/*
 * Builds React Native response maps for the router, tags activities, edits and reads URL query
 * strings, and tells whether a URL is a DRN page. The status-code overload fills in the lambda
 * builder, so both overloads return the same code, errMessage and data keys.
 */
package com.draberio.common.router.util

import android.app.Activity
import android.net.Uri
import com.didi.drn.util.Logger
import com.didi.drn.util.isDrnSchemePath
import com.didi.drn.util.isHttpPath
import com.didi.drn.util.urlQuerySplit
import com.didi.drn.util.urlSplit
import com.draberio.common.router.core.impl.DRNRouterRespCode
import com.draberio.common.router.model.DRNRouterResponse
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap

internal fun buildDRNRouterResponse(respCode: DRNRouterRespCode.Nav): WritableMap =
    buildDRNRouterResponse {
        code = respCode.status.code
        errMessage = respCode.message
    }

internal fun buildDRNRouterResponse(model: (DRNRouterResponse).() -> Unit): WritableMap {
    val response = DRNRouterResponse()
    // Fields the lambda leaves unset keep the defaults of a new DRNRouterResponse.
    model.invoke(response)
    return Arguments.createMap().apply {
        putInt("code", response.code)
        putString("errMessage", response.errMessage)
        putMap("data", response.data)
    }
}

/**
 * 用于跟DRNRouter对齐的activityTag
 */
internal fun getActivityNaRouterTag(target: Activity): String {
    // E.g. "MainActivity@12345"; the hash code tells apart instances of the same activity class.
    return "${target.javaClass.simpleName}@${target.hashCode()}"
}

/**
 * Appends rather than replaces, so an existing key ends up twice.
 */
internal fun String.addUriQuery(key: String, value: String): String =
    Uri.parse(this).buildUpon().appendQueryParameter(key, value).build().toString()

internal fun String.removeUriQuery(key: String): String {
    var url = this
    var urlNew = Regex("([&?])${key}=[^&]*").replace(url, "$1")
    // E.g. removing k from "a?x=1&k=2" leaves "a?x=1&"; this drops the trailing separator.
    urlNew = Regex("[&?]$").replace(urlNew, "")
    // E.g. removing k from "a?k=2&y=3" gives "a?&y=3", which this turns into "a?y=3".
    urlNew = Regex("\\?&").replace(urlNew, "?")
    return urlNew
}

internal fun String.parseQueryToMap(): MutableMap<String, String> {
    val uri = Uri.parse(this)
    val map = mutableMapOf<String, String>()
    uri.queryParameterNames.forEach {
        // A repeated name keeps only its first value, and a null value becomes an empty string.
        map[it] = uri.getQueryParameter(it) ?: ""
    }
    return map
}

 fun isDRNPage(url: String): Boolean {
    return try{
        Logger.log(" [isDRNPage] url is $url")
        // HTTP URLs count only with query drn=1; other URLs are judged by scheme, and any
        // exception gives false.
        if (isHttpPath(url)) {
            val (_, query) = urlSplit(url)
            val queryMap = urlQuerySplit(query)
            queryMap.containsKey("drn") && queryMap["drn"] == "1"
        } else isDrnSchemePath(url)
    }catch (e: Exception){
        false
    }
}
