/*
 * Sends HTTP calls through one HttpRpcClient, made for the "https" scheme, inside a lazily created
 * app-wide instance. request() merges base parameters and query parameters into the URL and passes
 * the body parameters to execute(). execute() builds the body from the method and mime type, adds
 * headers and runs the call synchronously. downloadRequest() skips the base parameters and sends
 * only the given query.
 */
package com.zenvinia.onecar.lorretro.hummer.casperimpl

import android.content.Context
import com.didi.casper.core.base.util.appendQueryParams
import com.didi.casper.core.base.util.isNotNullOrEmpty
import com.didi.sdk.app.NimbleApplication
import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.HttpMethod
import com.didichuxing.foundation.net.http.MultipartBody
import com.didichuxing.foundation.net.rpc.http.HttpRpcClient
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.net.rpc.http.JSONFormSerializer
import com.didichuxing.foundation.rpc.RpcServiceFactory
import com.zenvinia.travel.psnger.common.net.base.BaseRequest
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.InputStream

class QUNetRequestUtil private constructor(val context: Context) {


    /**
     * The cast throws ClassCastException when the instance is first created if the factory returns
     * another client type for "https".
     */
    private val rpcClient = (
            RpcServiceFactory(context).getRpcClient("https") as HttpRpcClient)

    private fun execute(
        url: String, parameters: Map<String, Any?>, method: HttpMethod, header: Map<String, Any?>?, mimeType: MimeType,
    ): HttpRpcResponse {
        // A GET never carries a body, so any body parameters are dropped.
        val rpcBody = when (method) {
            HttpMethod.GET -> null
            else -> when (mimeType) {
                // The match uses equality with a newly parsed MimeType, so only a type equal to it
                // selects multipart.
                MimeType.parse("multipart/form-data") -> {
                    MultipartBody.Builder().apply {
                        // Null values are sent as empty-string parts.
                        parameters.forEach { (t, u) ->
                            this.addPart(t, u ?: "")
                        }
                    }.build()
                }

                else -> object : HttpBody() {
                    // Holds the stream most recently returned by getContent, so close() closes
                    // only that one.
                    var inputStream: InputStream? = null
                    override fun close() {
                        inputStream?.close()
                    }

                    override fun getContent(): InputStream {
                        // Any part after ';' is dropped, so "application/x-www-form-urlencoded;
                        // charset=UTF-8" still uses the form serializer.
                        return when (mimeType.toString().substringBefore(';').trim()) {
                            "application/x-www-form-urlencoded" -> {
                                JSONFormSerializer().serialize(parameters)
                            }
                            else -> {
                                // Any other type, including the JSON default, sends the parameters
                                // as one JSON object, and an empty body if building that object
                                // throws.
                                ByteArrayInputStream(
                                    runCatching {
                                        JSONObject(parameters).toString().toByteArray(Charsets.UTF_8)
                                    }.getOrNull() ?: ByteArray(0)
                                )
                            }
                        }.also { inputStream = it }
                    }

                    override fun getContentType(): MimeType = mimeType
                }
            }
        }
        val rpcRequest = HttpRpcRequest.Builder().apply {
            setUrl(url)
            setMethodAndEntity(method, rpcBody)
            // A non-String header value, for example the Int 5, is sent as an empty string.
            header?.forEach { (key, value) ->
                addHeader(key, (value as? String) ?: "")
            }
        }.build()
        val rpc = rpcClient.newRpc(rpcRequest)
        return rpc.execute()
    }

    companion object {
        /**
         * Kotlin's default lazy is synchronized, so the instance is created once, with the
         * application context, on first access.
         */
        val instance: QUNetRequestUtil by lazy { QUNetRequestUtil(context = NimbleApplication.getAppContext()) }
        private val defaultMimeType: MimeType = MimeType.parse("application/json")
    }


    fun downloadRequest(
        url: String,
        method: HttpMethod = HttpMethod.GET,
        queryParams: Map<String, Any?>? = null,
    ): HttpRpcResponse {
        // The unchecked cast does not remove null values; they reach appendQueryParams as they
        // are.
        val builtUrl = if (!queryParams.isNullOrEmpty()) url.appendQueryParams(queryParams as Map<String, Any>) else url
        return execute(
            url = builtUrl,
            parameters = emptyMap(),
            method, null, mimeType = defaultMimeType
        )
    }

    fun request(
        url: String,
        method: HttpMethod = HttpMethod.GET,
        queryParams: Map<String, Any?>? = null,
        params: Map<String, Any?>? = null,
        headers: Map<String, Any?>? = null,
        mimeType: MimeType? = null,
    ): HttpRpcResponse {
        val mimeType = mimeType ?: defaultMimeType
        // Base parameters go in first and query parameters after them, so a query key equal to a
        // base key overrides it.
        val map = mutableMapOf<String, Any?>().apply {
            putAll(BaseRequest.createBaseParams(context))
            queryParams?.let {
                putAll(it)
            }
        }.filterKeys {
            // Null or empty keys are removed before the map is added to the URL.
            it.isNotNullOrEmpty()
        }
        val builtUrl = if (map.isNotEmpty()) url.appendQueryParams(map as Map<String, Any>) else url
        return execute(
            url = builtUrl,
            parameters = params ?: emptyMap(),
            method, header = headers, mimeType = mimeType
        )
    }
}
