/*
 * Holds a bundle's version string, build number and last-use time; both longs default to -1.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BundleVersionInfo(
  var bundleVersion: String = "",
  var buildVersion: Long = -1L,
  var lastUseTime: Long = -1L,
)
