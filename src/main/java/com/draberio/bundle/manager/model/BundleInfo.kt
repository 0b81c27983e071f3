/*
 * Describes a bundle's version, download URL, md5 and dependencies; numeric fields default to -1,
 * and only operation is read-only.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BundleInfo(
    var bundleName: String = "",
    var bundleVersion: String = "",
    var downloadURL: String = "",
    var md5: String = "",
    var buildVersion: Long = -1,
    var status: Int = -1,
    val operation: Int = -1,
    var dependencies: List<MiniBundleInfo>? = null
)
