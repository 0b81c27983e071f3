package com.didi.drn.bundle.manager

import com.didi.drn.core.BundleManagementModuleConfig
import com.draberio.bundle.manager.IBundleSDKParams

/**
 * Adapts the module config to IBundleSDKParams; each getter reads straight from config on every
 * call, so nothing is cached here.
 */
class BundleSDKParamsImpl(@JvmField val config: BundleManagementModuleConfig) : IBundleSDKParams{
  /**
   * Not an interface override, and unlike the other values it may be null.
   */
  val uid: String?
    get() = config.uid
  override fun getAccessKeyId(): Int {
    return config.accessKeyId
  }

  override fun getAppLanguage(): String {
    return config.appLanguage
  }

  override fun getAppVersion(): String {
    return config.appVersion
  }

  override fun getCityId(): Int {
    return config.cityId
  }

  override fun getDRNVersion(): String {
    return config.drnVersion
  }

  override fun getDevEnvDomain(): String {
    return config.devEnvDomain
  }

  override fun getExtraParams(): Map<String?, Any?> {
    return config.extraParams
  }

  override fun getInterfaceVersion(): String {
    return config.interfaceVersion
  }

  override fun getProdEnvDomain(): String {
    return config.prodEnvDomain
  }

  override fun getSourceRNVersion(): String {
    return config.sourceRNVersion
  }

  override fun getToken(): String {
    return config.token
  }

  override fun isNeedReportTrack(): Boolean {
    return config.isNeedReportTrack
  }

}
