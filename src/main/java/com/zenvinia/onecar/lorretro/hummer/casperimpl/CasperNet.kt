/*
 * Performs HTTP calls for DynamicNet's Casper delegate through one HTTPS RPC client. Each request
 * merges the app's base parameters with the caller's query parameters into the URL. For non-GET
 * methods it then builds a body from params according to the MIME type, falling back to JSON.
 * Finally it adds headers and executes synchronously, returning the raw response.
 */
package com.zenvinia.onecar.lorretro.hummer.casperimpl

import android.content.Context
import com.didi.casper.core.base.util.appendQueryParams
import com.didi.casper.core.base.util.isNotNullOrEmpty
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
import com.lorretro.libdynamic.net.DynamicNet
import org.json.JSONObject
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStream

class CasperNet(val context: Context) : DynamicNet.CasperHttpDelegate {
    /**
     * One client is created per instance for the https scheme; the cast throws if the factory
     * returns a different client type.
     */
    private val rpcClient = RpcServiceFactory(context).getRpcClient("https") as HttpRpcClient
    /**
     * This is the default body type when the caller passes no MIME type.
     */
    private val mimeType = MimeType.parse("application/json")

    @Throws(IOException::class)
    override fun casperRequest(
        url: String,
        method: HttpMethod,
        queryParams: Map<String, Any>?,
        params: Map<String, Any>?,
        headers: Map<String, Any>?,
        mimeType: MimeType?
    ): HttpRpcResponse {

        var url = url
        var requestBodyType = mimeType ?: this.mimeType

        // Caller query params are put after the base params, so on a duplicate key the caller's
        // value wins. Entries with a null or empty key are then dropped.
        var baseParams = BaseRequest.createBaseParams(context).apply {
            queryParams?.let {
                putAll(it)
            }
        }.mapNotNull { if (it.key.isNotNullOrEmpty()) Pair(it.key, it.value) else null }
            .toMap()

        // URL rewriting is skipped when no parameters remain.
        if (baseParams.isNotEmpty()) {
            url = url.appendQueryParams(baseParams)
        }

        var safeParams = params ?: mapOf<String, Any>()
        // GET requests carry no body, so params are ignored for them.
        val requestBody = if (method !== HttpMethod.GET) {
            if (requestBodyType == MimeType.parse("multipart/form-data")) {
                val multipartBuilder: MultipartBody.Builder =
                    MultipartBody.Builder()
                safeParams.forEach {
                    // A null value is sent as an empty string.
                    multipartBuilder.addPart(it.key, it.value ?: "")
                }
                multipartBuilder.build()
            } else {
                object : HttpBody() {
                    private var inputStream: InputStream? = null
                    /**
                     * The body is produced on each getContent call, chosen by the MIME type
                     * stripped of its parameters; for example, application/json; charset=utf-8
                     * becomes application/json. The latest stream is kept so that close can
                     * release it.
                     */
                    override fun getContent(): InputStream =
                        when (requestBodyType.toString().substringBefore(';').trim()) {
                            "application/json" -> {
                                // If the map can't be turned into JSON, an empty body is sent
                                // rather than failing the request.
                                inputStream = runCatching {
                                    JSONObject(safeParams).toString().toByteArray()
                                }.getOrElse { byteArrayOf() }.let {
                                    ByteArrayInputStream(it)
                                }
                                inputStream!!
                            }
                            "application/x-www-form-urlencoded" -> {
                                inputStream = JSONFormSerializer().serialize(safeParams)
                                inputStream!!
                            }
                            else -> {
                                // Any other type gets the same JSON encoding as application/json.
                                inputStream = runCatching {
                                    JSONObject(safeParams).toString().toByteArray()
                                }.getOrElse { byteArrayOf() }.let {
                                    ByteArrayInputStream(it)
                                }
                                inputStream!!
                            }
                        }

                    override fun getContentType(): MimeType = requestBodyType

                    override fun close() {
                        inputStream?.close()
                    }
                }
            }
        } else null
        val request: HttpRpcRequest = HttpRpcRequest.Builder().apply {
            setUrl(url)
            setMethodAndEntity(method, requestBody)
            headers?.forEach {
                // A header value that isn't a String is sent as an empty string, not converted.
                val value = it.value as? String ?: ""
                addHeader(it.key, value)
            }
        }.build()
        // The call runs on the calling thread, and IO errors propagate to the caller as the Throws
        // annotation declares.
        val response = rpcClient.newRpc(request).execute()
            .let { it as HttpRpcResponse }
        return response
    }

}
