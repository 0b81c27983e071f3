/*
 * Per-manager options. The timeout default turns experiment seconds into milliseconds, e.g. 10
 * gives 10,000 ms.
 */
package com.didi.casper.core.config

import android.util.Size
import com.didi.casper.core.util.CAApolloUtil

class CACasperManagerConfig(
    wrapContainer: Boolean = false,
    maxTimeOut: Long = CAApolloUtil.getExperimentInt("casper_sdk_config_new", "net_max_timeout", 10) * 1000L,
    injectDataKey: String = "injectData",
    isAutoReleaseGarbage: Boolean = true,
    estimatedSize: Size? = null
) {

    var wrapContainer = wrapContainer

    // 网络最大超时时间
    val maxTimeOut: Long = maxTimeOut

    // 注入数据key
    val injectDataKey: String = injectDataKey

    // 是否自动清理垃圾
    val isAutoReleaseGarbage: Boolean = isAutoReleaseGarbage

    var estimatedSize = estimatedSize

    /**
     * A plain field, unlike the preference-backed ignoreViewCache in CACasperCacheConfig.
     */
    var ignoreViewCache: Boolean = false
}
