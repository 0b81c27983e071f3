/*
 * Adds a token header and a guard user-agent header to every request, each value passed through
 * escapeUnprintable first.
 */
package com.lorretro.sfcar.foundation.network.http.interceptor

import com.dalterio.sdk.safetyguard.business.SafetyGuardCore
import com.dalterio.sdk.safetyguard.util.SgUtil
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import java.util.Locale

class KFSFCSafetyInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val newBuilder = request.newBuilder()
        return chain.proceed(
            newBuilder.addHeader("token", escapeUnprintable(SafetyGuardCore.getInstance().getToken()))
                .addHeader("User-Agent-Guard", escapeUnprintable(SgUtil.getUA()))
                .build()
        )
    }

    /**
     * Returns an empty string for null; control characters other than tab, and every character
     * from 0x7f up, become four hex digits in brackets, so 'a' followed by é gives a[00e9],
     * keeping header values within the printable ASCII that OkHttp accepts.
     */
    private fun escapeUnprintable(str: String?): String {
        val sb = StringBuilder()
        val size = str?.length ?: 0
        for (index in 0 until size) {
            val ch = str?.get(index)
            if (ch != null) {
                if ((ch <= '\u001f' && ch != '\t') || ch >= '\u007f') {
                    sb.append("[")
                    sb.append(String.format(Locale.CHINA, "%04x", ch.code))
                    sb.append("]")
                } else {
                    sb.append(ch)
                }
            }
        }
        return sb.toString()
    }
}
