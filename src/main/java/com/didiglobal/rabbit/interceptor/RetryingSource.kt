/*
 * Source that reads a response body and, on an I/O error, asks recover for a replacement response
 * and keeps reading from it. It counts delivered bytes so that a full, non-ranged replacement can
 * skip the prefix the caller already has. Ranged or 206 replacements are read as they come.
 */
package com.didiglobal.rabbit.interceptor

import java.io.IOException
import okhttp3.Response
import okhttp3.internal.closeQuietly
import okio.Buffer
import okio.BufferedSource
import okio.Source
import okio.Timeout

internal class RetryingSource(
    initialResponse: Response,
    private val recover: (Response, IOException) -> Response?
) : Source {
    private var upstream: BufferedSource = requireNotNull(initialResponse.body).source()
    private var response: Response = initialResponse
    private var closed = false
    /**
     * Counts bytes delivered since the start or since the last host change.
     */
    private var totalBytesRead = 0L

    override fun read(sink: Buffer, byteCount: Long): Long {
        if (closed) {
            throw IllegalStateException("closed")
        }
        while (true) {
            try {
                val bytesRead = upstream.read(sink, byteCount)
                if (bytesRead > 0) {
                    totalBytesRead += bytesRead
                }
                return bytesRead
            } catch (e: IOException) {
                var newResponse: Response?
                try {
                    // If recover fails or returns null, the current response is closed and
                    // recover's error or the original one is rethrown.
                    newResponse = recover(response, e)
                } catch (throwable: Throwable) {
                    response.closeQuietly()
                    throw throwable
                }
                if (null == newResponse) {
                    response.closeQuietly()
                    throw e
                }
                // A different host resets the count, so its response is not prefix-skipped.
                if (response.request.url.host != newResponse.request.url.host) {
                    totalBytesRead = 0
                }
                response.closeQuietly()
                response = newResponse
                upstream = requireNotNull(newResponse.body) { "retry response body == null" }.source()
                if (totalBytesRead <= 0 || newResponse.request.header("Range") != null || newResponse.code == 206) {
                    continue
                }
                // Example: 1000 bytes already delivered and a full 200 replacement means the first
                // 1000 bytes are buffered and skipped; a shorter body fails.
                if (!upstream.request(totalBytesRead)) {
                    throw IOException("Failed to skip already delivered prefix bytes=$totalBytesRead on full response recovery")
                }
                upstream.skip(totalBytesRead)
            }
        }
    }

    override fun timeout(): Timeout = Timeout.NONE

    /**
     * Idempotent; closes whichever response is current.
     */
    override fun close() {
        if (closed) return
        closed = true
        response.closeQuietly()
    }
}
