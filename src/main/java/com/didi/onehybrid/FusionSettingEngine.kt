/*
 * Holds the hybrid container's configuration. It is assembled once through the nested Builder and
 * then read-only, except bridgeSetting, which only code in this module can reassign. A Builder
 * starts every slot at a default: each setting type's DEFAULT, a default HTTP caller, no logger,
 * interception off and an empty extra-attribute map. Each add call replaces one slot and returns
 * the same builder for chaining, and build() passes the builder to the constructor, which reads
 * every slot once. The companion offers a prebuilt DEFAULT and a lambda form that configures a
 * fresh Builder before building.
 */
package com.didi.onehybrid

import com.didi.onehybrid.resource.HttpRequestCaller
import com.didi.onehybrid.util.log.FusionLogger
import kotlin.ReplaceWith
import kotlin.jvm.JvmField
import kotlin.jvm.JvmName

/**
 * 入参封装类
 */
class FusionSettingEngine(builder: Builder) {

  /**
   * Each setting is read through the function of its name, offlineBundleSetting() and so on,
   * from Java and Kotlin alike (the functions follow the properties).
   */
    val offlineBundleSetting: OfflineBundleSetting = builder.offlineBundleSetting

    /**
     * This is the only var among the settings, so code in this module can swap the bridge setting
     * after construction while callers elsewhere only read it.
     */
    var bridgeSetting: BridgeSetting = builder.bridgeSetting
    internal set

    val resourceSetting: ResourceSetting = builder.resourceSetting

    val sFusionLogger: FusionLogger? = builder.sFusionLogger

    val fusionBusinessSetting: FusionBusinessSetting = builder.fusionBusinessSetting

    val httpRequestCaller: HttpRequestCaller = builder.httpRequestCaller

    /**
     * Takes the Builder's openNewResourceIntercept flag under a shorter name, and stays false
     * unless the builder switched it on.
     */
    val openResourceIntercept: Boolean = builder.openNewResourceIntercept

  fun offlineBundleSetting(): OfflineBundleSetting = offlineBundleSetting

  fun bridgeSetting(): BridgeSetting = bridgeSetting

  fun resourceSetting(): ResourceSetting = resourceSetting

  fun sFusionLogger(): FusionLogger? = sFusionLogger

  fun fusionBusinessSetting(): FusionBusinessSetting = fusionBusinessSetting

  fun httpRequestCaller(): HttpRequestCaller = httpRequestCaller

  fun openResourceIntercept(): Boolean = openResourceIntercept

  /**
   * This holds the builder's own map object, not a copy, so entries added to that builder after
   * build() also appear in engines it already built.
   */
  internal val extraAttrsMap: MutableMap<String, Any> = builder.extraAttrsMap

  @Deprecated(
    message = "已废弃",
    replaceWith = ReplaceWith(
      expression = "该功能由webview缓存池实现",
      imports = arrayOf()
    )
  )
  /**
   * The getter always returns false, whatever the builder was given, and JvmName keeps its Java
   * name as needPreInitWebView() instead of getNeedPreInitWebView().
   */
  @get:JvmName("needPreInitWebView")
  val needPreInitWebView: Boolean
    get() = false

  class Builder {
    internal var resourceSetting: ResourceSetting = ResourceSetting.DEFAULT
    internal var offlineBundleSetting: OfflineBundleSetting = OfflineBundleSetting.DEFAULT
    internal var bridgeSetting: BridgeSetting = BridgeSetting.DEFAULT
    internal var sFusionLogger: FusionLogger? = null
    internal var fusionBusinessSetting: FusionBusinessSetting = FusionBusinessSetting.DEFAULT
    /**
     * DEFAULT() is invoked once for each new Builder, not shared through a field here.
     */
    internal var httpRequestCaller: HttpRequestCaller = HttpRequestCaller.DEFAULT()
    internal var openNewResourceIntercept: Boolean = false
    /**
     * Each Builder begins with its own empty HashMap, and only addExtraAttr fills it.
     */
    internal var extraAttrsMap: MutableMap<String, Any> = HashMap()

    /**
     * 设置资源下载策略的相关配置
     */
    fun addResourceSetting(resourceSetting: ResourceSetting) = apply { this.resourceSetting = resourceSetting }

    /**
     * 设置离线包的相关配置
     */
    fun addOfflineBundleSetting(offlineBundleSetting: OfflineBundleSetting) = apply { this.offlineBundleSetting = offlineBundleSetting }

    /**
     * 设置bridge相关配置
     */
    fun addBridgeSetting(bridgeSetting: BridgeSetting) = apply { this.bridgeSetting = bridgeSetting }

    /**
     * 由宿主注入日志对象
     */
    fun addFusionLogger(fusionLogger: FusionLogger) = apply { this.sFusionLogger = fusionLogger }

    /**
     * 添加宿主的相关业务信息
     */
    fun addBusinessSetting(fusionBusinessSetting: FusionBusinessSetting) = apply { this.fusionBusinessSetting = fusionBusinessSetting }

    /**
     * 添加网络请求执行器
     */
    fun addHttpRequestCaller(httpRequestCaller: HttpRequestCaller) = apply { this.httpRequestCaller = httpRequestCaller }

    /**
     * 添加新的资源拦截开关
     */
    fun openNewResourceIntercept(open: Boolean) = apply { this.openNewResourceIntercept = open }

    // ------------------- 以下接口为兼容旧版本需求实现

    /**
     * 设置额外静态参数
     */
    @Deprecated(
      message = "已废弃 仅为兼容旧版本",
      replaceWith = ReplaceWith(
        expression = "IWebIndicator",
        imports = arrayOf()
      )
    )
    /**
     * Adding a key that is already present overwrites the earlier value.
     */
    fun addExtraAttr(key: String, value: Any) = apply { extraAttrsMap[key] = value }

    /**
     * 已废弃 调用不产生任何效果
     */
    @Deprecated(
      message = "已废弃",
      replaceWith = ReplaceWith(
        expression = "该功能由webview缓存池实现",
        imports = arrayOf()
      )
    )
    /**
     * The argument is ignored, so the engine's needPreInitWebView still reports false.
     */
    fun addNeedPreInitWebView(needPreInitWebView: Boolean) = apply { }

    fun build() = FusionSettingEngine(this)
  }

  /**
   * extraAttrsMap is left out, each nested setting prints through its own toString, and a missing
   * logger prints as null.
   */
  override fun toString(): String {
    return "FusionSettingEngine(\n*************** offlineBundleSetting=$offlineBundleSetting,\n*************** bridgeSetting=$bridgeSetting, \n*************** resourceSetting=$resourceSetting,\n*************** sFusionLogger=$sFusionLogger, \n*************** fusionBusinessSetting=$fusionBusinessSetting,\n*************** httpRequestCaller=$httpRequestCaller, \n*************** openNewResourceIntercept=$openResourceIntercept\n"
  }

  companion object {
    /**
     * JvmField exposes this to Java as a static field; it is built once, when the companion
     * initialises, from an untouched Builder, so every slot holds its default.
     */
    @JvmField
    val DEFAULT = Builder().build()

    /**
     * For example, build { addBridgeSetting(b) } yields an engine with bridge setting b and every
     * other slot at its default.
     */
    fun build(block: Builder.() -> Unit) = Builder().apply(block).build()
  }
}
