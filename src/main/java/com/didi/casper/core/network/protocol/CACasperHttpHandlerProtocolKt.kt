/*
 * Downloads a URL synchronously through a shared OkHttp client. It maps a CARequest to an OkHttp
 * request, maps the reply back to CAResponse, and logs the start, success or failure.
 */
package com.didi.casper.core.network.protocol

import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.network.CARequest
import com.didi.casper.core.network.CAResponse
import com.didi.casper.core.network.mapOkHttpRequest
import com.didi.casper.core.network.mapToCAResponse
import okhttp3.OkHttpClient

fun casperDownloadJS(url: String): Result<CAResponse> {
    // runCatching turns any exception thrown here, including network errors from execute, into a
    // failed Result instead of throwing it to the caller.
    val response: Result<CAResponse> = runCatching {
        onCALogInfo("casperDownloadJS::download:: 开始下载 url: $url")

        val request = CARequest().apply {
            this.url = url
        }

        caCasperOkHttpClient.newCall(request.mapOkHttpRequest()).execute().mapToCAResponse()
    }

    return response.apply {
        this.onSuccess {
            onCALogInfo("casperDownloadJS::download:: 完成下载 url: $url")
        }
        this.onFailure {
            onCALogInfo("casperDownloadJS::download:: 下载失败 url: $url")
        }
    }
}

/**
 * Replacing this mutable client changes the client used by every later casperDownloadJS call.
 */
var caCasperOkHttpClient: OkHttpClient = OkHttpClient()

/** The same download with the URL as receiver. */
@JvmName("casperDownloadJSFromUrl")
fun String.casperDownloadJS(): Result<CAResponse> = casperDownloadJS(this)
