package com.didichuxing.pkg.download

import com.didichuxing.pkg.download.config.PkgConstant
import com.didichuxing.pkg.download.core.DownloadMgr
import java.io.InputStream

/**
 * Stands in for the offline-package SDK's public entry: one instance that starts the package
 * downloader (DownloadMgr) and serves H5 resources from the downloaded packages.
 */
class OfflinePkgMgr private constructor() {

    companion object {
        private val instance = OfflinePkgMgr()

        @JvmStatic
        fun getInstance(): OfflinePkgMgr = instance
    }

    /** Starts the downloader; call on the main thread. Throws when the SDK cannot start. */
    fun init() {
        DownloadMgr.init()
    }

    /** The local copy of an H5 resource, or null when no downloaded package holds it. */
    fun getPkgOffline(url: String): InputStream? = DownloadMgr.getPkgOffline(url, PkgConstant.H5)
}
