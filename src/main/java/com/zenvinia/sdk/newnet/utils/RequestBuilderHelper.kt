/*
 * Extension functions that edit an OkHttp Request.Builder in place and return that same builder,
 * so calls can be chained. processBodyParams drops and adds fields in form, url-encoded and JSON
 * bodies. processHeaders drops and then adds headers. processQueries rebuilds the url query from a
 * given Uri and its builder. transToString reads a body into memory as UTF-8 text for the parsers,
 * and the two subtype constants choose which parser runs.
 */
@file:JvmName("RequestBuilderHelper")

package com.zenvinia.sdk.newnet.utils

import android.net.Uri
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.zenvinia.sdk.util.KotlinUtils
import okhttp3.FormBody
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okio.Buffer
import java.io.IOException

fun Request.Builder.processBodyParams(
    body: RequestBody?, removeParams: List<String>? = null, addParams: Map<String, Any>? = null
) = this.also {
    // Any exception thrown while reading or parsing, such as malformed JSON or a JSON root that is
    // not an object, is caught here and yields null, so the builder keeps its original body.
    var newBody = kotlin.runCatching {
        if (body is FormBody) {
            val builder = FormBody.Builder()
            for (i in 0 until body.size) {
                // Names are matched exactly, and a removed name drops every occurrence. Added
                // params are appended after the kept pairs, so an added name that is already
                // present is sent twice unless it is also removed.
                if (removeParams?.contains(body.name(i)) != true) {
                    builder.add(body.name(i), body.value(i))
                }
            }
            addParams?.let {
                if (it.isNotEmpty()) it.forEach { (key, value) ->
                    builder.add(key, value.toString())
                }
            }
            builder.build()
        } else {
            val subType = body?.contentType()?.subtype
            val requestBodyString: String? = when (subType) {
                SUBTYPE_FOR_X_WWW_FORM_URLENCODED -> {
                    // Example: body a=1&b=2 with removeParams [a] and addParams {c: "x y"} gives
                    // b=2&c=x%20y. Kept pairs stay as sent, and the map keeps insertion order.
                    val bodyMap = mutableMapOf<String, Any>()
                    StringBuilder(body!!.transToString()).run {
                        if (isNotEmpty() && !equals("null")) this else null
                    }?.split("&")?.let {
                        if (KotlinUtils.isNotNullOrEmpty(it)) it.forEach {
                            it.split("=").run {
                                if (isEmpty() || removeParams?.contains(get(0)) == true) null else this
                            }?.run {
                                // A pair with no = is stored with an empty value.
                                bodyMap[get(0)] = if (size > 1) get(1) else ""
                            }
                        }
                    }
                    // Added params overwrite existing keys of the same name. Their names and values
                    // are URL encoded from toString().
                    addParams?.forEach { (key, value) -> bodyMap[Uri.encode(key)] = Uri.encode(value.toString()) }
                    bodyMap.entries.fold(StringBuilder(""), operation = { acc, entry ->
                        acc.apply {
                            if (isNotEmpty()) {
                                append("&")
                            }
                            append("${entry.key}=${entry.value}")
                        }
                    }).toString()
                }
                SUBTYPE_FOR_JSON -> {
                    // Only a JSON object root is handled. Removal runs first, and then added keys
                    // replace any members of the same name.
                    val jsonObj = JsonParser.parseString(body!!.transToString()).asJsonObject
                    removeParams?.let {
                        if (it.isNotEmpty()) it.forEach { paramName ->
                            jsonObj.remove(paramName)
                        }
                    }
                    addParams?.let {
                        if (it.isNotEmpty()) it.forEach { (key, value) ->
                            jsonObj.add(key, Gson().toJsonTree(value))
                        }
                    }
                    jsonObj.toString()
                }
                else -> null
            }
            val mediaType = body?.contentType()
            // Any other subtype, a missing body or a missing content type gives null, which leaves
            // the request untouched.
            if (body != null && mediaType != null && requestBodyString != null) {
                requestBodyString.toRequestBody(mediaType)
            } else {
                null
            }
        }
    }.getOrNull()

    // The new body keeps the method the builder already had, or POST if it cannot be read.
    newBody?.let { _newBody ->
        method(kotlin.runCatching { build().method }.getOrDefault("POST"), _newBody)
    }
}

fun Request.Builder.processHeaders(
    removeParams: List<String>? = null, addParams: Map<String, Any>? = null
) = this.also {
    // Removal runs before addition, so a header named in both lists ends with only the added
    // value. addHeader appends rather than replaces.
    removeParams?.let { if (it.isNotEmpty()) it.forEach { headerName -> removeHeader(headerName) } }
    addParams?.let { if (it.isNotEmpty()) it.forEach { (key, value) -> addHeader(key, value.toString()) } }
}

fun Request.Builder.processQueries(
    uri: Uri,
    uriBuilder: Uri.Builder,
    removeQueries: List<String>? = null,
    addQueries: Map<String, Any>? = null
) = this.also {
    // The query is rebuilt from the original uri. Every value of a repeated key is kept.
    removeQueries?.let {
        // An empty remove list skips the rebuild and leaves uriBuilder's query as the caller set
        // it.
        if (it.isNotEmpty()) {
            // 先把所有参数清掉
            uriBuilder.clearQuery()
            // 再把所有非removeParams的添加回去
            uri.queryParameterNames?.let { queryNames ->
                if (queryNames.isNotEmpty()) {
                    queryNames.forEach { queryName ->
                        if (!removeQueries.contains(queryName)) {
                            uri.getQueryParameters(queryName).forEach { queryValue ->
                                uriBuilder.appendQueryParameter(queryName, queryValue)
                            }
                        }
                    }
                }
            }
        }
    }
    val newUri = uriBuilder.build()
    addQueries?.let {
        if (it.isNotEmpty()) {
            it.forEach { (key, value) ->
                if (!newUri.queryParameterNames.contains(key)) {
                    uriBuilder.appendQueryParameter(key, value.toString())
                }
            }
        }
    }
    url(uriBuilder.build().toString())
}

@Throws(IOException::class)
fun RequestBody.transToString(): String {
    val buffer = Buffer()
    writeTo(buffer)
    return buffer.readUtf8()
}

const val SUBTYPE_FOR_JSON = "json"
const val SUBTYPE_FOR_X_WWW_FORM_URLENCODED = "x-www-form-urlencoded"
