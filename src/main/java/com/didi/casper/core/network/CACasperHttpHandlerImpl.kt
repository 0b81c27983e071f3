/*
 * Sends a CARequest over HttpURLConnection as the default CACasperHttpHandlerProtocol. request
 * opens the connection through createConnection, records the status code, and copies the body into
 * data on 2xx or the error stream into errorMsg otherwise. Any throwable is returned as
 * Result.failure rather than thrown. createConnection appends non-null query entries to the URL,
 * sets timeouts, headers and method, and for POST, PUT and PATCH writes the body as a form-encoded
 * string.
 */
package com.didi.casper.core.network

import com.didi.casper.core.base.util.appendQueryParams
import com.didi.casper.core.base.util.asBytes
import com.didi.casper.core.network.protocol.CACasperHttpHandlerProtocol
import java.io.DataOutputStream
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/**
 * Casper默认的http请求类
 *
 */
class CACasperHttpHandlerImpl : CACasperHttpHandlerProtocol {

    override suspend fun request(req: CARequest): Result<CAResponse> {
        return try {
            val response = CAResponse()
            val urlConnection: HttpURLConnection? = createConnection(req)

            // When createConnection returns null for a non-HTTP URL, the result is still success,
            // with statusCode left at -1.
            urlConnection?.let { httpUrlConnection ->
                response.statusCode = httpUrlConnection.responseCode

                // Reading responseCode sends the request; String(byteArray) decodes the bytes with
                // the platform default charset.
                if (httpUrlConnection.responseCode in 200..299) {
                    val isResponse = httpUrlConnection.inputStream
                    val byteArray = isResponse.asBytes()
                    response.data = String(byteArray)
                } else {
                    val errStream = httpUrlConnection.errorStream
                    val byteArray = errStream.asBytes()
                    response.errorMsg = String(byteArray)
                }
            }
            Result.success(response)
        } catch (throwable: Throwable) {
            Result.failure(throwable)
        }
    }

    companion object {

        @Throws(IOException::class)
        private fun createConnection(
            request: CARequest
        ): HttpURLConnection? {
            @Suppress("UNCHECKED_CAST")
            val url = request.url.appendQueryParams(request.query.filterValues { it != null } as Map<String, Any>)
            val connection = URL(url).openConnection()

            if (connection !is HttpURLConnection) {
                return null
            }

            connection.connectTimeout = request.requestTimeoutMs
            connection.readTimeout = request.requestTimeoutMs
            connection.useCaches = false
            connection.doInput = true
            request.header.forEach { (key, value) ->
                connection.addRequestProperty(key, value?.toString() ?: "")
            }
            connection.requestMethod = request.method.value

            val supportOutput = listOf(
                CARequestMethod.POST,
                CARequestMethod.PUT,
                CARequestMethod.PATCH
            ).contains(request.method)

            if (supportOutput) {
                // Each key and value is UTF-8 URL-encoded, so {"a": "x y", "b": 1} is sent as
                // a=x+y&b=1.
                request.body?.let { body ->
                    connection.doOutput = true
                    // Opening outputStream connects, so the method and headers must already be set
                    // by this point.
                    DataOutputStream(connection.outputStream).use { dos ->
                        val content = body
                            .map { (key, value) -> "${URLEncoder.encode(key, "UTF-8")}=${URLEncoder.encode("$value", "UTF-8")}" }
                            .joinToString(separator = "&")
                        dos.write(content.toByteArray())
                    }
                }
            }

            return connection
        }
    }
}
