/*
 * Snapshot of a completed response for response listeners, keeping the Call and request alongside
 * the status code, headers, body text and byte size.
 */
package com.didiglobal.rabbit.bridge

import okhttp3.Call
import okhttp3.Headers
import okhttp3.Request

open class ResponseMsg(
    val call: Call,
    val request: Request,
    val code: Int,
    val headers: Headers,
    val body: String,
    val bodyBytesSize: Long
) {

    /**
     * Prints only the headers, body and size, leaving out the call, request and code.
     */
    override fun toString(): String {
        return "RequestMsg{" +
                "headers:$headers," +
                "body:$body," +
                "bodyBytesSize:$bodyBytesSize}"
    }

}
