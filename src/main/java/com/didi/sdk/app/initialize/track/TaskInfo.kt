/*
 * Holds a nullable name and a time, and hashes by combining both fields.
 */
package com.didi.sdk.app.initialize.track

import androidx.annotation.Keep

@Keep
data class TaskInfo(
  var name: String? = "",
  var time: Long = 0L
) {
  override fun hashCode(): Int {
    var result = name?.hashCode() ?: 0
    result = 31 * result + time.hashCode()
    return result
  }
}
