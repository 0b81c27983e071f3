/*
 * Turns the two resume headers into a ResumeDirective request tag and strips them from the request
 * before it continues down the chain.
 */
package com.didiglobal.rabbit.interceptor

import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

internal class ResumeDirectiveInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val tempPath = request.header(HEADER_RESUME_TEMP_PATH)
        val resumeId = request.header(HEADER_RESUME_ID)
        // A request with neither header passes through unchanged.
        if (tempPath.isNullOrBlank() && resumeId.isNullOrBlank()) {
            return chain.proceed(request)
        }
        val newRequest = request.newBuilder()
            .removeHeader(HEADER_RESUME_TEMP_PATH)
            .removeHeader(HEADER_RESUME_ID)
            .apply {
                // A resume id without a temp path is still removed but yields no tag. A blank id
                // is kept in the directive as it is.
                if (!tempPath.isNullOrBlank()) {
                    tag(ResumeDirective::class.java, ResumeDirective(tempPath, resumeId))
                }
            }
            .build()
        return chain.proceed(newRequest)
    }

    companion object {
        const val HEADER_RESUME_TEMP_PATH = "X-Rabbit-Resume-Temp-Path"
        const val HEADER_RESUME_ID = "X-Rabbit-Resume-Id"
    }
}
