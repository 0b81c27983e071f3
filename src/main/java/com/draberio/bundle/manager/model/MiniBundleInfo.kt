/*
 * Pairs a bundle name with its version string, both defaulting to empty.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class MiniBundleInfo(
    var bundleName: String = "",
    var bundleVersion: String = ""
)
