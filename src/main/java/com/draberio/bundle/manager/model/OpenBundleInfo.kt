/*
 * Holds a bundle's version string and build number, build defaulting to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class OpenBundleInfo(
    //版本号
    var bundleVersion: String = "",
    //构建号
    var buildVersion: Long = -1
)
