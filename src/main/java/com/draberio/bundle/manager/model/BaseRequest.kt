/*
 * Base request body whose defaults are read from DRNBundleManager.commonParams each time an
 * instance is built, so a request carries the values current at construction. The platform is
 * fixed to android and the city id is turned into a string. @Keep stops code shrinking from
 * removing the class.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep
import com.draberio.bundle.manager.DRNBundleManager

@Keep
open class BaseRequest(
    /** 用户id */
    var token: String = DRNBundleManager.commonParams.token,
    /** 原生app版本 */
    var sourceRNVersion: String = DRNBundleManager.commonParams.sourceRNVersion,
    /** 功能版本 */
    var appVersion: String = DRNBundleManager.commonParams.appVersion,
    /** 原生端app标识符 */
    var accessKeyId: Int = DRNBundleManager.commonParams.accessKeyId,
    /** 接口版本号 */
    var interfaceVersion: String = DRNBundleManager.commonParams.interfaceVersion,
    /** 当前平台 */
    var platform: String = "android",
    /** 城市id */
    var cityId: String = DRNBundleManager.commonParams.cityId.toString(),
    /** 当前app的语言 */
    var drnLang: String? = DRNBundleManager.commonParams.appLanguage,
)
