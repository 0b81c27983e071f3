package com.didichuxing.pkg.download.log

/**
 * Log sink of the package downloader, supplied by the host.
 */
interface Logger {
    fun log(msg: String, throwable: Throwable?)
}
