/*
 * Forwards each request unchanged to the next interceptor and returns that interceptor's response.
 */
package com.didi.drn.exception.interceptor

import com.didi.drn.DRNEngine
import com.didi.drn.util.interceptor.Interceptor
import com.didi.drn.util.interceptor.Response

class DevSupportExceptionInterceptor : ExceptionInterceptor {
    override fun intercept(chain: Interceptor.Chain<Boolean, ExceptionRequest>): Response<Boolean> {
        val request = chain.request()
        DRNEngine.isDevSupport()
        return chain.proceed(request)
    }
}
