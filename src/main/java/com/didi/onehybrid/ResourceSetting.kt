/*
 * Base for resource-loading options, where every method has a default so a subclass overrides only
 * what it changes. DEFAULT is an empty subclass that keeps them all: HTML ignored, images not
 * blocked, no MIME types added or removed, no request intercepted and no interceptor supplied.
 */
package com.didi.onehybrid

import com.didi.onehybrid.api.core.IWebView
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor
import kotlin.ReplaceWith
import kotlin.jvm.JvmField

/**
 * 资源相关设置模版
 */
abstract class ResourceSetting {

  @Deprecated(
    "已废弃",
    replaceWith = ReplaceWith("请使用addCacheMimeType")
  )
  open fun isIgnoreHtml(): Boolean = true

  open fun needBlockImage(): Boolean = false

  open fun needLazyInitDiskCacheManager(): Boolean = false

  /**
   * The default builds a new empty set on each call, so callers never share one instance.
   */
  open fun addCacheMimeType(): Set<String> = mutableSetOf<String>()

  open fun removeCacheMimeType(): Set<String> = mutableSetOf<String>()

  /**
   * Both the view and the url may be null, and the default declines every request.
   */
  open fun shouldIntercept(view: IWebView?, url: String?): Boolean = false

  open fun addResourceInterceptor(): WebResourceInterceptor? = null

  override fun toString(): String {
    return "ResourceSetting(${javaClass.name}," +
        " isIgnoreHtml=${isIgnoreHtml()}," +
        "needBlockImage=${needBlockImage()}," +
        "addCacheMimeType=${addCacheMimeType()}," +
        "removeCacheMimeType=${removeCacheMimeType()}," +
        ")"
  }

  companion object {

    @JvmField
    val DEFAULT = object : ResourceSetting() {}
  }
}
