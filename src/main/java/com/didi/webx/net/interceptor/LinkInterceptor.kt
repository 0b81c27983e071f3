/*
 * Intercepts RPC HTTP requests. It logs and tracks text or JSON request bodies, then adds an
 * X-Cluster-Id header taken from ArgsStore before passing the request on. For the OkHttp stack it
 * names LinkInterceptorCarrot instead. handleResponse and readErrNumber buffer a response body,
 * look for its top-level error number and rebuild the response from the buffered bytes.
 */
package com.didi.webx.net.interceptor

import android.util.JsonReader
import com.didi.webx.store.ArgsStore
import com.didi.webx.util.LogUtils
import com.didi.webx.util.trackNetRequestParams
import com.didichuxing.foundation.io.Streams
import com.didichuxing.foundation.net.http.HttpBody
import com.didichuxing.foundation.net.rpc.http.HttpRpcRequest
import com.didichuxing.foundation.net.rpc.http.HttpRpcResponse
import com.didichuxing.foundation.rpc.RpcInterceptor
import java.io.ByteArrayInputStream
import java.io.IOException
import java.io.InputStreamReader
import okhttp3.Interceptor

class LinkInterceptor : RpcInterceptor<HttpRpcRequest, HttpRpcResponse> {
	override fun okInterceptor(): Class<out Interceptor> = LinkInterceptorCarrot::class.java

	override fun intercept(chain: RpcInterceptor.RpcChain<HttpRpcRequest, HttpRpcResponse>): HttpRpcResponse? {
		try {
			val request = chain.request
			val entity = request?.entity
			val contentType = entity?.contentType

			// A body whose length is known to be zero is neither logged nor tracked, but it still
			// gets the header below.
			if (entity?.contentLength == 0L) {
			} else if ((contentType?.type == "text" ||
					contentType?.subtype == "json") &&
				entity != null
			) {
				val content = entity.content
				if (content != null) {
					val body = Streams.readFully(InputStreamReader(content))
					LogUtils.fi("--> url=${chain.request.url}, request body = $body")
					trackNetRequestParams(body)
				} else {
					trackNetRequestParams("")
				}
			}

			val builder = request.newBuilder()
			// When the cluster id is null the header is still added, with an empty value.
			builder.addHeader("X-Cluster-Id", ArgsStore.xClusterId ?: "")
			return chain.proceed(builder.build())
		} catch (e: Exception) {
			LogUtils.fe("--> url=${chain.request.url}, request Exception: " + e)
			// Any failure, including one thrown by proceed, is logged and passed on to the caller.
			throw e
		}
	}

	private fun handleResponse(responseReal: HttpRpcResponse): HttpRpcResponse {
		val content = responseReal.entity

		var newUrl = responseReal.url
		val index = newUrl.indexOf("?")
		if (index != -1) {
			newUrl = newUrl.substring(0, index)
		}

		if (content != null) {
			val contentBytes: ByteArray = try {
				// The whole body is read into memory so it can be parsed and then wrapped again;
				// an IO failure returns the response untouched.
				Streams.readFully(content.content)
			} catch (e: IOException) {
				return responseReal
			}

			var jsonReader: JsonReader? = null
			try {
				val reader = InputStreamReader(ByteArrayInputStream(contentBytes))
				jsonReader = JsonReader(reader).apply {
					readErrNumber(this, newUrl)
				}
			} catch (e: Throwable) {
				LogUtils.fe("--> handleResponse Exception: $e")
			} finally {
				jsonReader?.close()
			}
			// Parse errors are only logged, and the response then gets a new entity built from the
			// same bytes and content type.
			val newContent = com.didichuxing.foundation.net.http.HttpBody.newInstance(content.contentType, contentBytes)
			return responseReal.toBuilder()
				.setEntity(newContent)
				.build()
		}
		return responseReal
	}

	/**
	 * Scans only the top-level object and returns the first int stored under errno or error_no, so
	 * {"msg":"x","errno":3} gives 3; it returns -1 when neither key is present.
	 */
	private fun readErrNumber(reader: JsonReader, newUrl: String): Int {
		reader.beginObject()
		while (reader.hasNext()) {
			val name = reader.nextName()
			if ("errno" == name || "error_no" == name) {
				return reader.nextInt()
			} else {
				reader.skipValue()
			}
		}
		reader.endObject()

		return -1
	}
}
