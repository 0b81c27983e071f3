/*
 * Per-bundle batch data: the name, the minimum compatible version, an optional recommended bundle
 * and an optional local bundle list, where null means absent.
 */
package com.draberio.bundle.manager.model

import androidx.annotation.Keep

@Keep
data class BatchBundleDetail(
    /** 项目名称 */
    var bundleName: String = "",
    /** 最小兼容版本号 */
    var launchFallbackMinVersion: String = "",
    /** 推荐 bundle 数据 */
    var recommendBundle: BundleInfo? = null,
    /** 本地bundle_list */
    var localBundleList: List<BundleInfo>? = null
)
