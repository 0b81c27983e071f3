package com.didiglobal.carrot.util

import java.net.Socket

/** Closes the socket and ignores any failure while closing. */
fun Socket.closeQuietly() {
    try {
        close()
    } catch (e: Throwable) {
    }
}
