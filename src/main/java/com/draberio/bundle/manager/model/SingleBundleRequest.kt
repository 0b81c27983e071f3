package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * @description 单个包请求参数
 */
@Keep
data class SingleBundleRequest(var bundleName: String = "",
                               var bundleVersion: String = "",
                               var pullSource: Int = 0,
                               var openBundleInfo: OpenBundleInfo? = null) : BaseRequest()
