/*
 * Pairs a possibly null socket and a possibly null error with a success flag and a mutable isFast
 * marker; equals and hashCode cover all four, so setting isFast later changes an existing
 * instance's hash.
 */
package com.didiglobal.carrot.fastconnect

import java.net.Socket

internal class Response(val socket: Socket?, val exception: Throwable?, val isSuccess: Boolean) {
    var isFast = false

    override fun toString(): String =
        "Response(socket=$socket, exception=$exception, isSuccess=$isSuccess, isFast=$isFast)"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is Response) return false
        return socket == other.socket && exception == other.exception
                && isSuccess == other.isSuccess && isFast == other.isFast
    }

    override fun hashCode(): Int {
        var result = socket?.hashCode() ?: 0
        result = result * 31 + (exception?.hashCode() ?: 0)
        // Null fields add 0 and each flag adds 1 or 0.
        result = result * 31 + (if (isSuccess) 1 else 0)
        result = result * 31 + (if (isFast) 1 else 0)
        return result
    }
}
