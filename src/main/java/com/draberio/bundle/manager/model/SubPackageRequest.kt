package com.draberio.bundle.manager.model

import androidx.annotation.Keep

/**
 * @description 下载子包请求参数
 *
 */
@Keep
data class SubPackageRequest(var bundleName: String = "",
                             var bundleVersion: String = "",
                             var buildVersion: Long = 0L,
                             var subPackages: List<String> = ArrayList()) : BaseRequest()
