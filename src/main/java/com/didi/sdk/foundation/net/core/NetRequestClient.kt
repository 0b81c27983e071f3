/*
 * Dispatches HTTP requests by NetRequestType to a handler that builds and enqueues them on one
 * shared RPC client. It returns the request's tag, which the caller later passes to cancelRequest
 * to cancel it through that same client. The handler table is fixed at construction, with one
 * handler for each of four types, and GET and SIMPLE_GET_DATA behave alike.
 */
package com.didi.sdk.foundation.net.core

import android.content.Context

import com.didi.sdk.business.api.AppInfoService
import com.didi.sdk.business.api.LogService
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.Rpc
import com.didichuxing.foundation.rpc.RpcClient
import com.didichuxing.foundation.rpc.RpcServiceFactory

class NetRequestClient @Throws(IllegalStateException::class) constructor(context: Context) {
    private val context: Context = context
    private val rpcClient: RpcClient<HttpRpcRequest, HttpRpcResponse>
    private val handlers: HashMap<NetRequestType, NetRequestHandler>

    /**
     * Fixes the request and response types, so callers can hand a callback straight to the
     * handlers.
     */
    abstract class Callback : Rpc.Callback<HttpRpcRequest, HttpRpcResponse>

    init {
        rpcClient = RpcServiceFactory(context).getRpcClient("http")

        handlers = hashMapOf(
            NetRequestType.GET to GetRequestHandler(),
            NetRequestType.SIMPLE_GET_DATA to SimpleGetRequestHandler(),
            NetRequestType.POST to PostRequestHandler(),
            NetRequestType.POST_FILE to PostFileRequestHandler()
        )

    }

    @Throws(UnsupportedOperationException::class)
    fun request(
        type: NetRequestType, url: String, headers: Map<String, Any>?,
        extraParams: Map<String, Any?>?, callback: Callback?
    ): Any? {
        val handler = handlers.get(type)
        if (handler != null) {
            val request = handler.createRequest(rpcClient, url, headers, extraParams, callback)
            if (request != null) {
                val tag = request.tag
                if (tag != null) {
                    return tag
                }
            }
        }

        // Reached when no handler is registered for the type, or when the request has no tag; in
        // that second case the request has already been enqueued. Debuggable builds throw, while
        // others log a fatal message and return Unit instead of a tag.
        val message = "Failed to send request $type"
        val isDebuggable = AppInfoService.getInstance().isDebuggable
        if (isDebuggable) {
            throw UnsupportedOperationException(message)
        } else {
            LogService.getInstance().logFatal(message)
        }
        return Unit
    }

    /**
     * A null tag returns null without touching the client.
     */
    fun cancelRequest(tag: Any?): Unit? {
        return tag?.run {
            rpcClient.cancel(tag)
        }

    }
}
