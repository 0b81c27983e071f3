package com.didichuxing.pkg.download.error

/**
 * Thrown by DownloadMgr.init when it is called off the main thread or without a usable provider.
 */
class SDKInitException(message: String) : Exception(message)
