package com.didi.drn.exception.type

/**
 * A bundle could not be fetched over the network; reported as a fatal native error, like a
 * time-out.
 */
class DRNNetWorkException(msg: String, title: String): DRNJavaFatalException(msg, title) {
}
