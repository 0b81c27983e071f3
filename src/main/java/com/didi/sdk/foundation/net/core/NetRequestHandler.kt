/*
 * Builds a request from a url, headers and params, sends it through the given client with the
 * callback, and returns the built request.
 */
package com.didi.sdk.foundation.net.core

import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcClient

interface NetRequestHandler {
    fun createRequest(
        client: RpcClient<HttpRpcRequest, HttpRpcResponse>,
        url: String, headers: Map<String, Any>?, extraParams: Map<String, Any?>?, callback: NetRequestClient.Callback?
    ): HttpRpcRequest
}
