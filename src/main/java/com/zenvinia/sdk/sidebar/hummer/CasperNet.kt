/*
 * Runs the HTTP requests of dynamic cards over the app's https RPC client. casperRequest first
 * merges base parameters from HummerStore with the caller's query parameters. It appends the
 * entries with non-empty keys and non-null values to the URL. For methods other than GET it builds
 * a body from params, either multipart or a form/JSON HttpBody. It then copies headers as strings,
 * executes the call and returns the response directly.
 */
package com.zenvinia.sdk.sidebar.hummer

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
import com.lorretro.libdynamic.net.DynamicNet

import java.io.ByteArrayInputStream
import java.io.InputStream

import org.json.JSONObject

class CasperNet(val context: Context) :DynamicNet.CasperHttpDelegate{

    /**
     * One RPC client is created per CasperNet instance and reused for all its requests.
     */
    private val rpcClient=RpcServiceFactory(context).getRpcClient("https") as HttpRpcClient
    private val defaultMimeType= MimeType.parse("application/json")

    override fun casperRequest(
        url: String,
        method: HttpMethod,
        queryParams: Map<String, Any>?,
        params: Map<String, Any>?,
        headers: Map<String, Any>?,
        mimeType: MimeType?
    ): HttpRpcResponse {
        // Without an explicit MIME type, the body is encoded as application/json.
        var mimeType=mimeType?:defaultMimeType
        // Base parameters go in first, so a query parameter with the same key overrides the base
        // value.
        var params1 = HummerStore.createBaseParamsForBronzeDoor(context).apply {
            queryParams?.let { putAll(it) }
        }
        // 过滤掉空 key 后拼到 url 上
        var filteredParams = mutableMapOf<String, Any?>().apply {
            params1.forEach { if (it.key.isNotNullOrEmpty()) this[it.key] = it.value }
        }

        val newUrl: String = if (filteredParams.isNullOrEmpty()) url else url.appendQueryParams(filteredParams.mapNotNull { (k, v) -> v?.let { k to it } }.toMap())
        val body = when (method) {
            HttpMethod.GET -> {
                null
            }
            else -> {
                when (mimeType) {
                    // The multipart branch is taken only when mimeType equals the parsed
                    // multipart/form-data type. Each body param becomes one part, and null values
                    // become empty strings.
                    MimeType.parse("multipart/form-data") -> {
                        MultipartBody.Builder().apply {
                            for (item in params ?: emptyMap<String, Any?>()) {
                                addPart(item.key,  item.value?:"")
                            }
                        }.build()
                    }
                    else -> {
                        object : HttpBody() {
                            var inputStream: InputStream? = null

                            private val mimeType = mimeType
                            private val params = params ?: emptyMap<String, Any?>()
                            override fun getContent(): InputStream {
                                // Anything after ';', such as a charset, is ignored when choosing
                                // the encoding. Every type other than form-urlencoded is sent as
                                // JSON.
                                return when (mimeType.toString().substringBefore(';').trim()) {
                                    "application/x-www-form-urlencoded" -> {
                                        JSONFormSerializer().serialize(params)
                                    }
                                    else -> {
                                        // If JSONObject cannot convert the params, the body is
                                        // sent empty instead of the call failing.
                                        val data = runCatching {
                                            JSONObject(params).toString().toByteArray(Charsets.UTF_8)
                                        }.getOrNull()
                                        ByteArrayInputStream(data ?: byteArrayOf())
                                    }
                                }.also { inputStream = it }
                            }

                            override fun getContentType(): MimeType {
                                return mimeType
                            }

                            /**
                             * close releases only the stream from the most recent getContent call.
                             */
                            override fun close() {
                                inputStream?.close()
                            }
                        }
                    }
                }
            }
        }

        val rpcRequest: HttpRpcRequest =
            HttpRpcRequest.Builder().apply {
                setUrl(newUrl)
                setMethodAndEntity(method, body)
                // Header values that are not strings are sent as empty strings.
                headers?.forEach { addHeader(it.key, (it.value as? String)?:"") }
            }.build()
        rpcClient.newRpc(rpcRequest).execute().run {
            return this
        }
    }
}
