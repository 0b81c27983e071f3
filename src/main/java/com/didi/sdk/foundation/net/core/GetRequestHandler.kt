/*
 * Sends HTTP GET requests. Headers are copied onto a request builder as strings, and the extra
 * params are percent-encoded into the URL query. The built request is then enqueued with the
 * callback and returned to the caller.
 */
package com.didi.sdk.foundation.net.core

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcClient
import java.net.URLEncoder

open class GetRequestHandler : NetRequestHandler {

    /**
     * Marked final, so SimpleGetRequestHandler keeps exactly this behavior; the request is already
     * enqueued when it is returned.
     */
    final override fun createRequest(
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
        builder.get(buildUrl(url, extraParams))

        val request = builder.build()
        client.newBuilder().build().newRpc(request).enqueue(callback)
        return request
    }

    private fun buildUrl(url: String, params: Map<String, Any?>?): String {
        if (params == null || params.isEmpty()) {
            return url
        }

        val sb = StringBuilder(url)
        // An existing "?" means the URL already has a query, so params are joined with "&". For
        // example, "/a" with {x=1, y=2} becomes "/a?x=1&y=2".
        val splitStr = if (url.indexOf("?") == -1) {
            "?"
        } else {
            "&"
        }
        sb.append(splitStr)

        params.entries.forEach {
            // Keys and values are percent-encoded as UTF-8; a null value becomes the text "null".
            sb.append(URLEncoder.encode(it.key, "UTF-8")).append("=")
                .append(URLEncoder.encode(it.value.toString(), "UTF-8")).append("&")
        }
        // Drops the "&" left after the last pair; params is non-empty here, so at least one "&"
        // was appended.
        sb.deleteCharAt(sb.length - 1)

        return sb.toString()
    }
}
