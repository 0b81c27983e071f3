/*
 * Parameters the host app supplies to the bundle SDK. Track reporting defaults to the
 * production-environment check, and both domain overrides default to an empty string.
 */
package com.draberio.bundle.manager

import com.draberio.bundle.manager.env.EnvManager

/**
 * 统一的对外使用参数定义
 */
interface IBundleSDKParams {

  val isNeedReportTrack: Boolean
    get() = EnvManager.isProductEnv()

  val sourceRNVersion: String

  val interfaceVersion: String

  val appVersion: String

  val DRNVersion: String

  val appLanguage: String

  val token: String

  val cityId: Int

  val accessKeyId: Int

  val extraParams: Map<String?, Any?>

  /**
   * 开发环境的域名，默认为空
   */
  val devEnvDomain: String
    get() = ""

  /**
   * 生产环境的域名，默认为空
   */
  val prodEnvDomain: String
    get() = ""

}
