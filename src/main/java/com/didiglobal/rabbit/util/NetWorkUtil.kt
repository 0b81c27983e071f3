/*
 * Helpers for logging OkHttp traffic. They decide whether a request carries a body, print headers
 * and JSON text with chosen values masked, and check whether a buffer looks like text in an
 * encoding that can be read.
 */
package com.didiglobal.rabbit.util

import java.io.EOFException
import okhttp3.Headers
import okhttp3.Request
import okio.Buffer

object NetWorkUtil {

    @JvmStatic
    fun hasBody(request: Request?): Boolean {
        if (request?.body == null) {
            return false
        }
        // A body sent with GET, HEAD, DELETE or OPTIONS is treated as absent, while a POST with a
        // body returns true.
        val method = request.method
        return !(method.equals("GET", ignoreCase = true) || method.equals("HEAD", ignoreCase = true) || method.equals("DELETE", ignoreCase = true) || method.equals("OPTIONS", ignoreCase = true))
    }

    @JvmStatic
    fun headersToString(headers: Headers, ignore: Set<String>, redact: Set<String>): String {
        val stringBuilder = StringBuilder()
        val headerSize = headers.size
        for (i in 0 until headerSize) {
            // ignore is checked against the lowercased name and redact is matched ignoring case.
            val name = headers.name(i).lowercase()
            if (ignore.contains(name)) {
                continue
            }
            // For example, Host: a and Cookie: b with redact {"COOKIE"} print as "Host: a,Cookie:
            // ****".
            val value = if (redact.any { it.equals(headers.name(i), ignoreCase = true) }) "****" else headers.value(i)
            stringBuilder.append(headers.name(i)).append(": ").append(value)
            if (i != headerSize - 1) stringBuilder.append(",")
        }
        return stringBuilder.toString()
    }

    @JvmStatic
    fun hideKeys(content: String, redact: Set<String>): String {
        return try {
            var replacedContent = content
            for (key in redact) {
                // The non-greedy match stops at the next quote and only masks string values
                // written with no space after the colon, so {"token":"abc"} becomes
                // {"token":"****"}. If a key makes an invalid pattern, the input comes back
                // unchanged.
                val pattern = "\"${key}\":\".*?\""
                val regex = pattern.toRegex()
                replacedContent = regex.replace(replacedContent, "\"${key}\":\"****\"")
            }
            replacedContent
        } catch (e: Throwable) {
            content
        }
    }

    @JvmStatic
    fun isPlaintext(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Only a copy of at most 64 bytes from the front is examined, leaving the buffer
            // itself unread, and at most 16 code points are checked; one control character that is
            // not whitespace marks it binary.
            val byteCount = if (buffer.size < 64) buffer.size else 64
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            // Truncated UTF-8 sequence.
            return false
        }
    }

    @JvmStatic
    fun bodyHasUnknownEncoding(headers: Headers): Boolean {
        val contentEncoding: String? = headers["Content-Encoding"]
        // A missing header counts as known; any value other than identity or gzip, such as br,
        // counts as unknown.
        return (contentEncoding != null
                && !contentEncoding.equals("identity", ignoreCase = true)
                && !contentEncoding.equals("gzip", ignoreCase = true))
    }
}
