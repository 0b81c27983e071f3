/*
 * OkHttp interceptor that copies the request body into a buffer so it can log and track text or
 * JSON bodies, then adds the X-Cluster-Id header from ArgsStore.
 */
package com.didi.webx.net.interceptor

import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.trackNetRequestParams
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Response
import okio.Buffer

class LinkInterceptorCarrot : Interceptor {
	override fun intercept(chain: Interceptor.Chain): Response {
		// Records whether proceed has started. A failure before it is logged and the original
		// request is sent unchanged, while a failure from proceed is rethrown so the call is not
		// run twice.
		var proceeded = false
		try {
			val request = chain.request()
			val requestBody = request.body

			val buffer = Buffer()
			requestBody?.writeTo(buffer)
			val bodyStr = buffer.readUtf8()
			val contentType: MediaType? = requestBody?.contentType()
			if (requestBody?.contentLength() == 0L) {
			} else if (contentType?.type == "text" || contentType?.subtype == "json") {
				if (bodyStr != null) {
					LogUtils.fi("--> url=${request.url}, request body = $bodyStr")
					trackNetRequestParams(bodyStr)
				} else {
					trackNetRequestParams("")
				}
			}

			val builder = request.newBuilder()
			builder.addHeader("X-Cluster-Id", ArgsStore.xClusterId ?: "")
			proceeded = true
			return chain.proceed(builder.build())
		} catch (e: Exception) {
			if (proceeded) throw e
			LogUtils.fe("--> url=${chain.request().url}, request Exception: " + e)
			return chain.proceed(chain.request())
		}
	}
}
