/*
 * Passes each request from the chain to chain.b, swapping in a rule-processed version when the
 * RequestParamsController switch is on and its config matches the URI. The steps run in order:
 * check the switch, parse request.b as a Uri, look up a matching operation, then forward.
 */
package com.zenvinia.sdk.net.interceptor

import android.net.Uri
import com.didichuxing.foundation.net.rpc.http.HttpRpcInterceptor
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.zenvinia.sdk.net.RequestParamsController
import okhttp3.Interceptor

/**
 * 如果api有需要修改请求参数的需求，使用本拦截器修改参数
 * api控制参数生效
 */
@Suppress("unused")
@ServiceProvider(priority = 1000)
class RequestParamsResolveInterceptor : HttpRpcInterceptor {

    override fun okInterceptor(): Class<out Interceptor> = RequestParamsResolveInterceptorCarrot::class.java

    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        val request = chain.a()
        // apollo 开关未打开时不处理
        if (!RequestParamsController.enabled.get()) {
            RequestParamsController.log("intercept cancel. (apollo disallow)", null)
            return chain.b(request)
        }
        // If parsing throws, the exception is logged and the original request goes to chain.b,
        // skipping the config lookup.
        val uri = try {
            Uri.parse(request.b)
        } catch (e: Exception) {
            RequestParamsController.log("intercept cancel. (failed to parse uri) ", e)
            return chain.b(request)
        }
        RequestParamsController.log("intercept " + request.f + " " + request.b, null)
        // Both a null config and a null match leave op null, so the request is forwarded
        // unchanged.
        val op = RequestParamsController.config?.match(uri)
        val target = if (op != null) op.process(request, uri) else request

        return chain.b(target)
    }
}
