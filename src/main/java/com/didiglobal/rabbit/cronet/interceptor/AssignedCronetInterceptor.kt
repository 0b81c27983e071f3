/*
 * An OkHttp interceptor that forwards every request to the next link in the chain unchanged and
 * returns that link's response.
 */
package com.didiglobal.rabbit.cronet.interceptor

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Response

class AssignedCronetInterceptor(
        outerCallTimeoutMs: Int,
        client: OkHttpClient,
        localNet: List<Interceptor>,
        clear: Boolean) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(chain.request())
    }

}
