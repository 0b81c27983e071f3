/*
 * Inspects the response body of URLs that the configured params select and, when an error number
 * can be parsed from its text, returns a copy of the response with that number in a
 * rabbit_response_body_code header. The body is buffered and read through copies, so later readers
 * still receive the original bytes. Unsupported encodings, binary-looking bodies and any
 * inspection failure return the response unchanged.
 */
package com.didiglobal.carrot.interceptor

import com.didiglobal.carrot.Carrot
import com.didiglobal.carrot.util.CarrotNetUtil
import com.didiglobal.carrot.util.Logger
import java.io.EOFException
import java.io.IOException
import java.nio.charset.Charset
import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.internal.http.promisesBody
import okio.Buffer
import okio.GzipSource

/**
 * 读取返回 body中的失败监控码
 */
class CarrotBodyCodeInterceptor : Interceptor {
    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        val url = chain.request().url
        var bodyCode = ""
        try {
            // 只有传了解析 bodycode 的参数才判断是否要解析
            if (Carrot.params() != null && Carrot.params()!!.bodyCodeApi(url)
                && response.promisesBody()) {
                val contentEncoding = response.headers["Content-Encoding"]
                // Only identity and gzip can be decoded here; any other Content-Encoding passes
                // the response through.
                if (!(contentEncoding == null || contentEncoding.equals("identity", ignoreCase = true)
                    || contentEncoding.equals("gzip", ignoreCase = true)) || response.body == null) {
                    return response
                }
                val path = url.host + url.encodedPath
                val responseBody = response.body

                val headers = response.headers
                val source = responseBody!!.source()
                // This loads the whole body into the source's buffer without consuming it.
                source.request(Long.MAX_VALUE) // Buffer the entire body.

                var responseBuffer = source.buffer
                var charset: Charset? = responseBody.contentType()?.charset()
                if (charset == null) {
                    charset = Charset.forName("UTF-8")
                }
                val isGzip = "gzip".equals(headers["Content-Encoding"], ignoreCase = true)
                if (isGzip) {
                    // 解压后的内容替换原缓冲区
                    GzipSource(responseBuffer.clone()).use { gzippedResponseBody ->
                        responseBuffer = Buffer()
                        responseBuffer.writeAll(gzippedResponseBody)
                    }
                }
                try {
                    val prefix = Buffer()
                    val byteCount = responseBuffer.size
                    // At most 64 bytes are copied and 16 code points checked; a control character
                    // that is not whitespace, such as NUL, marks the body as binary.
                    val len = byteCount.coerceAtMost(64).toLong()
                    responseBuffer.copyTo(prefix, 0, len)
                    var i = 0
                    while (i < 16 && !prefix.exhausted()) {
                        val codePoint = prefix.readUtf8CodePoint()
                        if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                            return response
                        }
                        i++
                    }
                } catch (e: EOFException) {
                    // A prefix that ends partway through a multi-byte character is treated as
                    // unreadable.
                    return response
                }

                // The plain buffer belongs to the source and must be cloned before readString
                // consumes it; the decompressed buffer is private and can be consumed.
                val responseBufferClone = if(!isGzip) responseBuffer.clone() else responseBuffer
                val code = CarrotNetUtil.readErrNumber(responseBufferClone.readString(charset!!))
                if (code != Int.MAX_VALUE) {
                    Logger.i(TAG, "读取bodyCode成功，bodyCode=$code, url=$path")
                    bodyCode = code.toString()
                } else {
                    Logger.i(TAG, "读取bodyCode失败 url=$path")
                }
            }
        } catch (throwable: Throwable) {
            // Inspection errors are logged and swallowed, so they never fail the request.
            Logger.e(TAG, "读取bodyCode异常, url=$url", throwable)
        }

        if (bodyCode.isNotEmpty()) {
            return response.newBuilder()
                .header("rabbit_response_body_code", bodyCode)
                .build()
        }
        return response
    }

    companion object {
        private const val TAG: String = "CarrotBodyCodeInterceptor"
    }
}
