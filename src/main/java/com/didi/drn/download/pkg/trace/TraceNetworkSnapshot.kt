/*
 * Reads the current network type and network quality for traces, and gives "unknown" whenever a
 * lookup fails.
 */
package com.didi.drn.download.pkg.trace

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didichuxing.security.safecollector.WsgSecInfo
import com.didiglobal.teemo.WeakNet

internal object TraceNetworkSnapshot {
    fun networkType(): String {
        return try {
            // A null type or any Throwable, even an Error, gives "unknown".
            WsgSecInfo.networkType(BundleDownloadManager.context) ?: "unknown"
        } catch (_: Throwable) {
            "unknown"
        }
    }

    fun networkQuality(): String {
        return try {
            WeakNet.result().type.name
        } catch (_: Throwable) {
            "unknown"
        }
    }
}
