/*
 * Adds the SS UUID header to outgoing requests and then forwards the request along the OkHttp
 * chain. The service-provider annotation registers the class as an Interceptor implementation. Any
 * exception in the header and parameter step is swallowed, so the request still goes out with
 * whatever the builder held at that point.
 */
package com.zenvinia.sdk.net.interceptor

import com.didi.sdk.util.SUUIDHelper
import com.didi.sdk.util.SystemUtil
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

@ServiceProvider(value = [Interceptor::class])
class SSUUIDInterceptorCarrot : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestUrl = chain.request().url.toString()
        val builder: Request.Builder = chain.request().newBuilder()
        try {
            val ssUuid: String = SUUIDHelper.getSSUUID()
            builder.addHeader("didi-header-ssuuid", ssUuid)

            if (SSUUIDInterceptor.isWhiteList(requestUrl) || SSUUIDInterceptor.checkBusiness(requestUrl)) {
                if (!requestUrl.contains("ssuuid=")) {
                    SSUUIDInterceptor.appendParam(requestUrl, "ssuuid=" + SUUIDHelper.getSSUUID())
                }
            }

            SSUUIDInterceptor.appendParam(requestUrl, "ddfp=" + SystemUtil.getIMEI())
        } catch (ignore: Exception) {
            // ignored
        }
        // The builder is given the original URL string, so the call proceeds even when the try
        // block failed early.
        return chain.proceed(builder.url(requestUrl).build())
    }
}
