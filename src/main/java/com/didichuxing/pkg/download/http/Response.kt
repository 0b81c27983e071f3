package com.didichuxing.pkg.download.http

/**
 * Outcome of a request or download: the HTTP status (or the local error code when no answer came),
 * an error code and message on failure, and the body bytes when read.
 */
class Response {
    var statusCode: String? = null
    var errorCode: String? = null
    var errorMsg: String? = null
    var originalData: ByteArray? = null
}
