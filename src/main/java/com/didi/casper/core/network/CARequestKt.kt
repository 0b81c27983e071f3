@file:JvmName("CARequestKt")

package com.didi.casper.core.network

import com.didi.casper.core.base.util.appendQueryParams
import okhttp3.FormBody
import okhttp3.Request

/**
 * The okhttp request for this CARequest: query appended to the URL, headers set, and for POST,
 * PUT and PATCH the body sent as a form.
 */
fun CARequest.mapOkHttpRequest(): Request {
    @Suppress("UNCHECKED_CAST")
    val fullUrl = url.appendQueryParams(query.filterValues { it != null } as Map<String, Any>)
    val builder = Request.Builder().url(fullUrl)
    header.forEach { (key, value) -> builder.header(key, value?.toString() ?: "") }
    val hasBody = method == CARequestMethod.POST || method == CARequestMethod.PUT || method == CARequestMethod.PATCH
    if (hasBody) {
        val form = FormBody.Builder()
        body?.forEach { (key, value) -> form.add(key, value?.toString() ?: "") }
        builder.method(method.value, form.build())
    } else {
        builder.method(method.value, null)
    }
    return builder.build()
}
