package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * bundle超时列表
 */
@Keep
data class BundleTimeout(
  val bundleName: String = "",
  val value: Int = 0,
)
