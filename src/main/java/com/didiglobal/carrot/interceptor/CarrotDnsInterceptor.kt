/*
 * Passes each request through unchanged and, when the rest of the chain throws an IOException,
 * reports the request host with that exception through Lolly.bugReport before rethrowing it.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.lolly.Lolly
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

class CarrotDnsInterceptor : Interceptor{

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {

        try {
            return chain.proceed(chain.request())
        } catch (e: IOException) {
            val host: String = chain.request().url.host
            Lolly.bugReport(host, e)
            throw e
        }

    }

}
