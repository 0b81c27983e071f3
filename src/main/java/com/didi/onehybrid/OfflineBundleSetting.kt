/*
 * Abstract source of offline-bundle parameters (app key, city id, hybrid URL and phone) plus the
 * per-URL decision on whether offline bundles apply. Subclasses must supply the four abstract
 * methods, while phone, the interceptor and the no-argument isOfflineOpen have defaults. DEFAULT
 * answers empty strings, city -1 and offline off for every URL.
 */
package com.didi.onehybrid

import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import kotlin.ReplaceWith
import kotlin.jvm.JvmField

abstract class OfflineBundleSetting {

  open fun phone() = ""
  abstract fun appKey(): String
  abstract fun cityId(): Int
  abstract fun hybridUrl(): String

  open fun offlineInterceptor(): WebResourceInterceptor? = null
  abstract fun isOfflineOpen(url: String): Boolean

  @Deprecated(
    message = "已废弃",
    replaceWith = ReplaceWith(
      expression = "isOfflineOpen(url:String)",
      imports = arrayOf()
    )
  )
  open fun isOfflineOpen() = false

  /**
   * This calls the deprecated no-argument isOfflineOpen, not the per-URL one, so the printed flag
   * is false unless a subclass overrides that method.
   */
  override fun toString(): String {
    return "OfflineBundleSetting(${javaClass.name}," +
        " appKey=${appKey()}," +
        "hybridUrl=${hybridUrl()}" +
        " ,cityId=${cityId()}," +
        " phone=${phone()}" +
        " , isOfflineOpen()=${isOfflineOpen()}" +
        ")"
  }

  companion object {

    @JvmField
    val DEFAULT = object : OfflineBundleSetting() {
      override fun appKey() = ""
      override fun cityId() = -1
      override fun hybridUrl() = ""
      override fun isOfflineOpen(url: String) = false
    }

  }
}
