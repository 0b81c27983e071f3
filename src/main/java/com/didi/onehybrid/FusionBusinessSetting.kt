/*
 * An abstract settings object a business supplies to the hybrid web layer. Subclasses must answer
 * the two URL whitelist checks, and every other hook has a neutral default: empty UA, empty
 * headers, the URL returned unchanged, null listener, and false for every check. DEFAULT rejects
 * every URL in both whitelist checks. Load-URL interceptors live in one companion list rather than
 * per instance, so interceptors added from anywhere are shared.
 */
package com.didi.onehybrid

import android.content.Context
import android.view.MotionEvent
import com.didi.onehybrid.business.core.WebDelegate
import com.didi.onehybrid.business.interceptor.LoadUrlInterceptor
import com.didi.onehybrid.model.ThirdPageReminderData

/**
 *
 * @Description
 *    Fusion 设置项
 *
 */
abstract class FusionBusinessSetting {
  open fun getBusinessUA(): String = ""

  /**
   * Returns a new empty map on each call, so writing into the result has no effect on later calls.
   */
  open fun getCommonHeaders(): Map<String, String> = mutableMapOf<String, String>()
  /**
   * 业务方在宿主中执行load url 的地址白名单
   */
  abstract fun isSchemeWhiteUrl(url: String): Boolean

  //添加公共参数
  open fun addCommonQuery(url: String) = url

  /**
   * 涉及具体业务细节，通常都是paramsMap内容是与业务相关的
   */
  open fun onLoadEvent(url: String, paramsMap: Map<String, String>) {

  }

  /**
   * By default ignores the context and returns whatever ThirdPageReminderData.getInstance() gives.
   */
  open fun getThirdPageReminderData(context: Context): ThirdPageReminderData {
    return ThirdPageReminderData.getInstance()
  }

  abstract fun isWhiteUrl(context: Context, url: String?): Boolean;

  /**
   * 已废弃，无实际用途
   */
  @Deprecated("已废弃，无实际用途", ReplaceWith(""))
  open fun hostInterceptUrl(): String? = ""

  // 白名单
  open fun getWhiteHost(): List<String> {
    return ArrayList<String>()
  }


  open fun getHostInterceptListener(): WebDelegate.ThirdHostInterceptListener? {
    return null
  }

  open fun isWebViewMotionEventIntercept(url: String?, ev: MotionEvent): Boolean {
    return false
  }

  open fun isThirdWhiteUrl(context: Context, url: String, funcName: String): Boolean {
    return false
  }

  open fun refreshAppLocale(context: Context) {

  }

  open fun shouldInterceptThirdUrl(): Boolean {
    return false
  }

  companion object {

    @JvmField
    val DEFAULT = object : FusionBusinessSetting() {
      override fun isSchemeWhiteUrl(url: String): Boolean {
        return false
      }

      override fun isWhiteUrl(context: Context, url: String?): Boolean {
        return false
      }
    }
    /**
     * Kept in insertion order; adding the same interceptor twice stores it twice.
     */
    val interceptors: MutableList<LoadUrlInterceptor> = arrayListOf()

    @JvmStatic
    fun addLoadUrlInterceptor(interceptor: LoadUrlInterceptor) {
      interceptors.add(interceptor)
    }
  }

  override fun toString(): String {
    // Calls getBusinessUA and getCommonHeaders, so subclass overrides of those run whenever a
    // setting is printed or logged.
    return "FusionBusinessSetting(${this::class.java.name}, BusinessUA=${getBusinessUA()}, CommonHeaders= ${getCommonHeaders()},)"
  }
}
