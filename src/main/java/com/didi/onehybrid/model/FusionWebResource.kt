/*
 * Stores a fetched response as its status, reason phrase, headers and full body bytes, with flags
 * for modification and SDK caching. equals and hashCode are written by hand so that both follow
 * the byte content, and isCacheable judges the entry by its status code alone.
 */
package com.didi.onehybrid.model

import java.net.HttpURLConnection

data class FusionWebResource(
    val responseCode: Int,
    val reasonPhrase: String,
    val responseHeaders: Map<String, String>,
    val isModified: Boolean = true,
    val isCacheBySDK: Boolean = false,
    val originBytes: ByteArray
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FusionWebResource

        if (responseCode != other.responseCode) return false
        if (reasonPhrase != other.reasonPhrase) return false
        if (responseHeaders != other.responseHeaders) return false
        if (isModified != other.isModified) return false
        if (isCacheBySDK != other.isCacheBySDK) return false
        // contentEquals compares bytes, so two copies of the same body match even though they are
        // distinct arrays.
        if (!originBytes.contentEquals(other.originBytes)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = responseCode
        result = 31 * result + reasonPhrase.hashCode()
        result = 31 * result + responseHeaders.hashCode()
        result = 31 * result + isModified.hashCode()
        result = 31 * result + isCacheBySDK.hashCode()
        // contentHashCode gives equal byte contents the same hash, which keeps hashCode in line
        // with equals.
        result = 31 * result + originBytes.contentHashCode()
        return result
    }

    /**
     * For example, 200, 404 and 501 are in the list and pass, while 304 and 500 are not in it and
     * fail.
     */
    fun isCacheable(): Boolean = responseCode in arrayOf(
        HttpURLConnection.HTTP_OK,
        HttpURLConnection.HTTP_NOT_AUTHORITATIVE,
        HttpURLConnection.HTTP_NO_CONTENT,
        HttpURLConnection.HTTP_MULT_CHOICE,
        HttpURLConnection.HTTP_MOVED_PERM,
        HttpURLConnection.HTTP_NOT_FOUND,
        HttpURLConnection.HTTP_BAD_METHOD,
        HttpURLConnection.HTTP_GONE,
        HttpURLConnection.HTTP_REQ_TOO_LONG,
        HttpURLConnection.HTTP_NOT_IMPLEMENTED
    )
}
