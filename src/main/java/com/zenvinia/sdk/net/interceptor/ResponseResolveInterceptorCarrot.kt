/*
 * Applies the same diversion check as ResponseResolveInterceptor to OkHttp traffic, reusing its
 * companion helpers for path matching, the home-page test and opening the activity. After the
 * chain proceeds, the request body is parsed into parameters. For a 2xx reply, the body is read
 * once as a string, put back into a new response and parsed as DiversionModel. Unlike the RPC
 * version, the feature request is sent for 2xx replies that lack errno 120000 or diversionData,
 * and non-2xx replies are left alone.
 */
package com.zenvinia.sdk.net.interceptor

import android.net.Uri
import com.didichuxing.foundation.spi.annotation.ServiceProvider
import com.google.gson.Gson
import com.zenvinia.sdk.net.RequestParamsController
import com.zenvinia.sdk.net.crashdiversion.model.DiversionModel
import com.zenvinia.sdk.newnet.utils.transToString
import com.zenvinia.sdk.util.LogUtil
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

@ServiceProvider(value = [Interceptor::class], priority = 1001)
class ResponseResolveInterceptorCarrot : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // httpResponse is a var because a 2xx reply is replaced below by a rebuilt copy; unmatched
        // paths return the original.
        var httpResponse: Response = chain.proceed(chain.request())
        val uri = Uri.parse(httpResponse.request.url.toString())
        LogUtil.d("ResponseResolveInterceptorCarrot currentThread: ${Thread.currentThread()}")
        ResponseResolveInterceptor.matchUri(uri)?.also { caller ->
            val str = httpResponse.request.body?.transToString()
            val params = LinkedHashMap<String, String>()
            // Exceptions while parsing are swallowed, leaving params as filled so far.
            runCatching {
                if (str != null) {
                    StringBuilder(str).let {
                        if (it.isEmpty() || it.equals("null")) {
                            return@let null
                        } else {
                            return@let it
                        }
                    }?.let {
                        // Only pairs that contain an equals sign are kept, so "a=1&flag" gives a
                        // -> 1 alone, and a later duplicate key overwrites an earlier one.
                        it.split("&").map {
                            it.split("=")
                        }.filter {
                            return@filter it.size > 1
                        }.map {
                            params[it[0]] = it[1]
                        }
                    }
                }
            }
            if (!ResponseResolveInterceptor.isNotHomeUri(uri, params)) {
                if (httpResponse.code in 200..299) {
                    // The body can be read only once, so it is rebuilt from the read string
                    val content: String? = httpResponse.body?.string()
                    httpResponse = httpResponse.newBuilder()
                        .body(
                            content?.toResponseBody(
                                httpResponse.body?.contentType()
                            )
                        )
                        .build()

                    // Parse errors are only logged; the rebuilt response is returned either way.
                    runCatching {
                        val baseResponse =
                            Gson().fromJson(content, DiversionModel::class.java)
                        val data = baseResponse.data
                        if (baseResponse.errno == 120000 && data != null && data.diversionData != null) {
                            ResponseResolveInterceptor.showDiversionActivity(data.diversionData!!)
                        } else {
                            ResponseResolveInterceptor.requestFeature(caller)
                        }
                    }.onFailure {
                        RequestParamsController.log("ResponseResolveInterceptorCarrot intercept cancel. (failed to parse) ", it)
                    }
                }
            }
        }
        return httpResponse
    }
}
