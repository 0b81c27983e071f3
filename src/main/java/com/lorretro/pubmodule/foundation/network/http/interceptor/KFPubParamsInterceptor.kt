/*
 * OkHttp interceptor that merges a shared parameter map into outgoing requests. It adds query
 * parameters to GET requests, extra fields to POST form bodies and extra members to POST JSON
 * object bodies. Before each GET or POST, the optional callback's values are merged into the
 * stored map under a lock, and a snapshot copy is taken for that request. Other methods, POSTs
 * without a body and POST bodies that are neither form nor JSON pass through unchanged.
 */
package com.lorretro.pubmodule.foundation.network.http.interceptor

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.google.gson.stream.JsonReader
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.RequestBody
import okhttp3.Response
import okio.Buffer
import java.io.StringReader

/**
 * Adds the common params to POST form/json bodies and to GET query strings.
 */
class KFPubParamsInterceptor(var params: HashMap<String, Any>, private val dynamicParamCallback: (() -> Map<String, Any>)? = null) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return when (chain.request().method) {
            "POST" -> {
                // Callback values overwrite stored entries with the same key and stay in params
                // for later requests. The copy is made inside the lock, so concurrent calls see a
                // consistent map.
                val params = synchronized(this) {
                    dynamicParamCallback?.invoke()?.let {
                        this.params.putAll(it)
                    }
                    HashMap(this.params)
                }
                val body = chain.request().body ?: return chain.proceed(chain.request())

                if (body is FormBody) {
                    val formBuilder = FormBody.Builder()
                    for (i in 0 until body.size) {
                        // Existing fields are re-added already encoded, so they are not encoded a
                        // second time.
                        formBuilder.addEncoded(body.encodedName(i), body.encodedValue(i))
                    }

                    // 添加新的参数
                    for ((key, value) in params) {
                        if (value == null) continue
                        // add encodes the new value. A key already in the form is appended again,
                        // not replaced.
                        formBuilder.add(key, value.toString())
                    }

                    val request = chain.request().newBuilder().post(formBuilder.build()).build()
                    return chain.proceed(request)
                }

                // JSON格式
                body.contentType()?.subtype?.let {
                    // Only a subtype of exactly json continues. A body without a content type is
                    // also sent unchanged.
                    if (it != "json") return chain.proceed(chain.request())
                } ?: return chain.proceed(chain.request())

                val parser = JsonParser()
                var oldJson: String? = null
                try {
                    val oldBuffer = Buffer()
                    // If writing or reading the body fails, oldJson stays null and the original
                    // request is sent.
                    body.writeTo(oldBuffer)
                    oldJson = oldBuffer.readUtf8()
                } catch (e: Exception) {
                }
                if (oldJson != null) {
                    // asJsonObject throws IllegalStateException if the body is a JSON array or
                    // primitive.
                    val jsonObj: JsonObject = parser.parse(oldJson).asJsonObject
                    for ((key, value) in params) {
                        if (value == null) continue
                        val jsonString = value.toString()
                        // Non-string values are parsed as JSON, so 2 stays a number. A string holding
                        // a JSON object or array becomes a nested element; other strings stay strings.
                        // Same keys are replaced.
                        val jsonBody = if (value is String) stringToJson(parser, value) else parser.parse(JsonReader(StringReader(jsonString)))
                        jsonObj.add(key, jsonBody)
                    }
                    // The rebuilt body keeps the original content type.
                    val requestBody = RequestBody.create(body.contentType(), jsonObj.toString())
                    val newResponse = chain.request().newBuilder().post(requestBody).build()
                    chain.proceed(newResponse)
                } else {
                    chain.proceed(chain.request())
                }
            }
            "GET" -> {
                val params = synchronized(this) {
                    dynamicParamCallback?.invoke()?.let {
                        this.params.putAll(it)
                    }
                    HashMap(this.params)
                }
                val urlBuilder = chain.request().url.newBuilder()
                for ((key, value) in params) {
                    if (value == null) continue
                    // addQueryParameter appends, so a key already in the URL appears twice.
                    urlBuilder.addQueryParameter(key, value.toString())
                }
                val newResponse = chain.request().newBuilder().url(urlBuilder.build()).build()
                chain.proceed(newResponse)
            }
            else -> {
                chain.proceed(chain.request())
            }
        }
    }

    /**
     * Example: "[1,2]" becomes a nested array. "5" parses to a number but is not an object or
     * array, so it stays the string "5". Unparseable text is caught and also kept as a string.
     */
    private fun stringToJson(parser: JsonParser, value: String): JsonElement {
        val parsed = try { parser.parse(value) } catch (e: Exception) { null }
        return if (parsed != null && (parsed.isJsonObject || parsed.isJsonArray)) parsed else JsonPrimitive(value)
    }
}
