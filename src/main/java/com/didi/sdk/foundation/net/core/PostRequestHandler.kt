/*
 * Sends form-encoded POST requests. Headers are copied as strings and the url is used as given.
 * The extra params are serialized only into an application/x-www-form-urlencoded body before the
 * request is enqueued and returned.
 */
package com.didi.sdk.foundation.net.core

import com.didichuxing.foundation.net.MimeType
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.rpc.http.FormSerializer
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcClient

import java.io.InputStream

class PostRequestHandler : NetRequestHandler {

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

        // Unlike the multipart handler, params never reach the URL; null params produce a body
        // built from an empty map.
        builder.post(url, createBody(extraParams ?: HashMap()))

        val request = builder.build()
        client.newBuilder().build().newRpc(request).enqueue(callback)
        return request
    }

    private fun createBody(params: Map<String, Any?>): HttpBody {
        return object : HttpBody() {
            private val serializer = FormSerializer()

            override fun getContentType(): MimeType {
                return MimeType.parse("application/x-www-form-urlencoded")
            }

            /**
             * Serializes again on every call, always from the map passed to createBody.
             */
            override fun getContent(): InputStream {
                return serializer.serialize(params)
            }

            override fun close() {

            }


        }
    }

}
