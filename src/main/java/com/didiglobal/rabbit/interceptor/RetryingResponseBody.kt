/*
 * Response body whose source is a RetryingSource over the initial response. That source is
 * buffered once and returned on every source() call, so reads continue through recover after I/O
 * errors. The content type and length are fixed at construction.
 */
package com.didiglobal.rabbit.interceptor

import java.io.IOException
import okhttp3.MediaType
import okhttp3.Response
import okhttp3.ResponseBody
import okio.BufferedSource
import okio.buffer

internal class RetryingResponseBody(
    initialResponse: Response,
    private val mediaType: MediaType?,
    private val length: Long,
    private val recover: (Response, IOException) -> Response?
) : ResponseBody() {
    private val bufferedSource: BufferedSource = RetryingSource(initialResponse, recover).buffer()

    override fun contentType(): MediaType? = mediaType

    override fun contentLength(): Long = length

    override fun source(): BufferedSource = bufferedSource
}
