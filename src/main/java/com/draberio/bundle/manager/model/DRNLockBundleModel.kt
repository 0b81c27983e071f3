/*
 * Names a bundle and its version, with an optional frozen build number that defaults to null.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class DRNLockBundleModel(
  var name: String = "",
  var version: String = "",
  var frozenBuild: Long? = null,
)
