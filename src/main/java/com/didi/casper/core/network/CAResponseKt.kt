/*
 * Converts an OkHttp Response into a CAResponse, copying the code into both statusCode and
 * errorCode, with each header name mapped to its last value.
 */
package com.didi.casper.core.network

import okhttp3.Response
import java.io.IOException

/**
 * okhttp reponse转化casperresponse
 * @receiver okhttp的response
 * @return CAResponse
 */
@Throws(IOException::class)
fun Response.mapToCAResponse(): CAResponse {
    val newResponse = CAResponse()
    newResponse.statusCode = code
    newResponse.errorCode = code

    headers.run {
        newResponse.headers = names().associateWith { header(it) }
    }

    if (isSuccessful) {
        // On failure, sourceData stays null; the status message becomes errorMsg and the body is
        // closed unread.
        newResponse.sourceData = body?.bytes()
    } else {
        newResponse.errorMsg = message
        body?.close()
    }

    return newResponse
}
