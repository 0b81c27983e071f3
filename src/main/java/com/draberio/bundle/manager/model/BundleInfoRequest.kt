/*
 * Carries a bundle's name, last use time and version list; lastUseTime defaults to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BundleInfoRequest(
    var bundleName: String = "",
    var lastUseTime: Long = -1,
    var launchFallbackMinVersion: String = "",
    var bundleVersionList: MutableList<BundleVersionInfo> = ArrayList()
)
