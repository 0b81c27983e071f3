/*
 * Adapts a BundleManagementModuleConfig to the IBundleSDKParams interface that the bundle manager
 * reads. Every property is a getter that reads the config on each access rather than copying it at
 * construction, so later changes to the config object are seen by callers.
 */
package com.didi.drn.bundle.manager

import com.didi.drn.core.BundleManagementModuleConfig
import com.draberio.bundle.manager.IBundleSDKParams

class BundleSDKParamsImpl(@JvmField val config: BundleManagementModuleConfig) : IBundleSDKParams{
  /**
   * Not part of IBundleSDKParams; like the other properties it is re-read from config on every
   * access.
   */
  val uid: String?
    get() = config.getUid()
  override val accessKeyId: Int get() {
    return config.accessKeyId
  }

  override val appLanguage: String get() {
    return config.appLanguage
  }

  override val appVersion: String get() {
    return config.appVersion
  }

  override val cityId: Int get() {
    return config.cityId
  }

  override val DRNVersion: String get() {
    return config.DRNVersion
  }

  override val devEnvDomain: String get() {
    return config.devEnvDomain
  }

  override val extraParams: Map<String?, Any?> get() {
    return config.extraParams
  }

  override val interfaceVersion: String get() {
    return config.interfaceVersion
  }

  override val prodEnvDomain: String get() {
    return config.prodEnvDomain
  }

  override val sourceRNVersion: String get() {
    return config.sourceRNVersion
  }

  override val token: String get() {
    return config.token
  }

  override val isNeedReportTrack: Boolean get() {
    return config.isNeedReportTrack
  }

}
