/*
 * Sends multipart POST requests. The extra params are written both into the URL query and into a
 * multipart/form-data body. Headers are copied as strings, and the built request is enqueued with
 * the callback and then returned.
 */
package com.didi.sdk.foundation.net.core

import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.http.MultipartSerializer
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcClient

import java.io.InputStream

class PostFileRequestHandler : NetRequestHandler {

    override fun createRequest(
        client: RpcClient<HttpRpcRequest, HttpRpcResponse>,
        url: String, headers: Map<String, Any>?, extraParams: Map<String, Any?>?, callback: NetRequestClient.Callback?
    ): HttpRpcRequest {
        val builder = HttpRpcRequest.Builder()
        headers?.run {
            entries.forEach {
                builder.addHeader(
                    it.key,
                    it.value?.toString()
                )
            }
        }
        // Null params still produce a body, serialized from an empty map, while the URL stays
        // unchanged.
        builder.post(buildUrl(url, extraParams), createBody(extraParams ?: HashMap()))

        val request = builder.build()
        client.newBuilder().build().newRpc(request).enqueue(callback)
        return request
    }


    private fun buildUrl(url: String, params: Map<String, Any?>?): String {
        if (params == null || params.isEmpty()) {
            return url
        }

        val sb = StringBuilder(url)
        val splitStr = if (url.indexOf("?") == -1) {
            "?"
        } else {
            "&"
        }
        sb.append(splitStr)
        params.entries.forEach {
            // Keys and values go in through their string form with no percent-encoding, unlike
            // GetRequestHandler, and a null value becomes "null".
            sb.append(it.key).append("=").append(it.value).append("&")
        }

        sb.deleteCharAt(sb.length - 1)

        return sb.toString()
    }

    private fun createBody(params: Map<String, Any?>): HttpBody {
        return object : HttpBody() {
            /**
             * Each body has its own serializer, so the boundary named in the content type is the
             * same one used when the content is serialized.
             */
            private val serializer = MultipartSerializer()

            override fun getContentType(): MimeType {
                return MimeType.parse("multipart/form-data; boundary=" + serializer.boundary)
            }

            override fun getContent(): InputStream {
                return serializer.serialize(params)
            }


            /**
             * Releases nothing; this body keeps no reference to the stream returned by getContent.
             */
            override fun close() {
            }


        }
    }
}
