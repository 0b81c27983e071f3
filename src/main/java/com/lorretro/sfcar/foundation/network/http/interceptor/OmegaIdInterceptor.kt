/*
 * Adds the id from OmegaSDK.getOmegaId as the didi-header-omgid header on each outgoing request.
 */
package com.lorretro.sfcar.foundation.network.http.interceptor

import com.didichuxing.omega.sdk.init.OmegaSDK
import okhttp3.Interceptor
import okhttp3.Response

class OmegaIdInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val newBuilder = request.newBuilder()
        try {
            val omegaId: String = OmegaSDK.getOmegaId()
            newBuilder.addHeader("didi-header-omgid", omegaId)
        } catch (e: Exception) {
        }
        // Reached even if fetching the id throws, in which case the request is sent without that
        // header.
        return chain.proceed(newBuilder.build())
    }
}
