/*
 * Adds the Omega ID as a didi-header-omgid header to every outgoing request.
 */
package com.lorretro.pubmodule.foundation.network.http.interceptor

import com.didichuxing.omega.sdk.init.OmegaSDK
import okhttp3.Interceptor
import okhttp3.Response

class KFPubOmegaIdInterceptor: Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder = chain.request().newBuilder()
        // Any exception while reading the ID or adding the header is swallowed, and the request
        // proceeds without it.
        try {
            val omegaId = OmegaSDK.getOmegaId()
            requestBuilder.addHeader("didi-header-omgid", omegaId)
        } catch (e: Exception) {
        }
        return chain.proceed(requestBuilder.build())
    }
}
