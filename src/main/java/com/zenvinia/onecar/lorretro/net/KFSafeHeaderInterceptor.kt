/*
 * RPC interceptor, registered as a service provider, that adds the login token as a "token" header
 * only to requests whose URL contains the security-guard host. Every other request passes through
 * unchanged.
 */
package com.zenvinia.onecar.lorretro.net

import com.didi.one.login.LoginFacade
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import java.io.IOException

@ServiceProvider
class KFSafeHeaderInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {

    @Throws(IOException::class)
    override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse {
        if (chain.request.url.contains(LorreTroHost.getSecGuardHost())) {
            // A missing token is sent as an empty header value rather than left off.
            val request = chain.request.newBuilder()?.addHeader("token", LoginFacade.getToken() ?: "")?.build()
            return chain.proceed(request)
        }

        return chain.proceed(chain.request)
    }
}
