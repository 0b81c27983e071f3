/*
 * Turns a FusionHttpRequest into a FusionHttpResponse, with DEFAULT doing a plain GET over
 * HttpURLConnection. Only status 200 yields a response; any other status or any exception returns
 * null. The connection is disconnected in the finally block on every path.
 */
package com.didi.onehybrid.resource

import com.didi.onehybrid.model.FusionHttpRequest
import com.didi.onehybrid.model.FusionHttpResponse
import com.didi.onehybrid.util.HttpUtil
import com.didi.onehybrid.util.log.FusionLog

import java.io.ByteArrayInputStream
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

interface HttpRequestCaller {
    fun callHttpRequest(request: FusionHttpRequest): FusionHttpResponse?

    class DEFAULT : HttpRequestCaller {
        override fun callHttpRequest(request: FusionHttpRequest): FusionHttpResponse? {
            var httpURLConnection: HttpURLConnection? = null
            return try {
                FusionLog.log("HttpRequestCaller-DEFAULT", "Http Request: ${request.url}");
                httpURLConnection = URL(request.url).openConnection() as HttpURLConnection
                // Caller headers are applied before the method and timeouts are set; both timeouts
                // are 10 000 ms.
                request.header?.let {
                    HttpUtil.putHeader(httpURLConnection, it)
                }
                httpURLConnection.requestMethod = "GET"
                httpURLConnection.useCaches = true
                httpURLConnection.connectTimeout = 10 * 1000
                httpURLConnection.readTimeout = 10 * 1000
                httpURLConnection.connect()
                FusionLog.log("HttpRequestCaller-DEFAULT", "Http Response Code: ${httpURLConnection.responseCode}")
                if (httpURLConnection.responseCode == 200) {
                    // The whole body is buffered into a byte array and rewrapped as a
                    // ByteArrayInputStream, so the returned stream stays readable after
                    // disconnect() closes the connection.
                    val dataSrc = httpURLConnection.inputStream.readBytes()
                    httpURLConnection.inputStream.close()
                    val code = httpURLConnection.responseCode
                    val message = httpURLConnection.responseMessage
                    val headersMap = HttpUtil.generateHeadersMap(httpURLConnection.headerFields)
                    val dataInputStream: InputStream = ByteArrayInputStream(dataSrc)
                    FusionHttpResponse(request, code, message, headersMap, dataInputStream, dataSrc)
                } else {
                    null
                }
            } catch (e: Exception) {
                // Failures while connecting, reading or building headers are logged and mapped to
                // null, the same result as a non-200 status.
                FusionLog.log("HttpRequestCaller-DEFAULT", "Http Exception:************************ ${e.message}")
                null
            } finally {
                httpURLConnection?.disconnect()
            }
        }
    }
}
