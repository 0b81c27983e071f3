/*
 * Describes a sub-package by name, paths, md5 and optional hash, with flags for local and
 * pre-download.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class DRNSubPackageMeta(
  var name: String = "",
  var path: String = "",
  var md5: String = "",
  var absolutePath: String = "",
  var isLocal: Boolean = false,
  var preDownload: Boolean = false, // 是否预下载
  var packageHash: String? = null,
)
