/*
 * Small HTTP helpers that shorten a URL to host, optional port and path, flag bodies with an
 * encoding other than identity or gzip, guess whether a body is text, and swap the scheme between
 * http and https.
 */
package com.didiglobal.carrot.util

import okhttp3.Headers
import okio.Buffer
import java.io.EOFException
import java.net.MalformedURLException
import java.net.URL

object NetUtil {

    /**
     * Output url to host[:port]/path
     *
     * @param url url
     * @return host[:port]/path, or an empty string for a malformed url
     */
    fun urlToHostPath(url: String?): String {
        return try {
            val mURL = URL(url)
            val sb = StringBuilder()
            sb.append(mURL.host)
            // The port is -1 when the URL names none, so default ports are not added.
            if (mURL.port != -1) {
                sb.append(":").append(mURL.port)
            }
            sb.append(mURL.path).toString()
        } catch (e: MalformedURLException) {
            ""
        }
    }

    fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        // A missing header means an unencoded body, so the result is false.
        val contentEncoding = headers["Content-Encoding"] ?: return false
        return !contentEncoding.equals("identity", ignoreCase = true) && !contentEncoding.equals("gzip", ignoreCase = true)
    }

    fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Copies at most 64 bytes so the caller's buffer is not consumed, then checks at most
            // 16 code points.
            buffer.copyTo(prefix, 0, if (buffer.size < 64) buffer.size else 64)
            var i = 0
            while (i < 16 && !prefix.exhausted()) {
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
                i++
            }
            return true
        } catch (e: EOFException) {
            // Thrown when the 64-byte cut splits a multi-byte UTF-8 character.
            return false
        }
    }

    fun http2Https(url: String): String {
        return if (url.startsWith("http:")) {
            // The match is case-sensitive, so a URL starting with "HTTP:" is returned unchanged.
            url.replaceFirst("http:".toRegex(), "https:")
        } else url
    }

    fun https2Http(url: String): String {
        return if (url.startsWith("https:")) {
            url.replaceFirst("https:".toRegex(), "http:")
        } else {
            url
        }
    }
}
