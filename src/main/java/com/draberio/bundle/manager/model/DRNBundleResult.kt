/*
 * Pairs a status code, which defaults to -1, and two message strings with optional data of type T.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class DRNBundleResult<T>(
  var code: Int = -1,
  var errorTitle: String = "",
  var message: String = "",
  var data: T? = null,
)
