/*
 * Reads bundle-manager switches and timings from the experiment parameters of one Apollo toggle.
 * Each function fetches a single int parameter with a default and turns it into a boolean, a
 * clamped interval or a millisecond count. The toggle is read again on every call, so nothing is
 * cached here and changes in config show up at the next call.
 */
package com.draberio.bundle.manager.util

import com.didichuxing.apollo.sdk.Apollo

/**
 * Every function below reads its parameter from this one toggle name.
 */
const val APOLLO_DRN_INIT = "drn_bundle_manager_init"

/**
 * 是否开启BundleManager
 */
fun isOpenBundleManager(): Boolean {
    val intParam = Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("disable_bundle_manager", 0)
    // The sense is inverted: 0, which is also the default, means enabled, and any other value
    // disables the manager.
    return intParam == 0
}

/**
 * 是否允许Bundle更新轮询
 */
fun isAllowBundlePolling(): Boolean {
    val intParam = Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("disable_bundle_polling", 0)
    // Uses the same inverted sense: polling stays allowed unless the parameter is non-zero.
    return intParam == 0
}

/**
 * Bundle更新轮询间隔
 */
fun getPollingInterval(): Long {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("update_polling_interval", 120)
            .run {
                // Values below 30 are replaced by the default rather than raised to 30. For
                // example, 20 becomes 120 and then 120000 ms, while 45 becomes 45000 ms.
                if (this < 30) 120 else this
            }
    return (intParam * 1000).toLong()
}

/**
 * bundle更新最小间隔
 */
fun getMinInterval(): Long {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("update_polling_min_interval", 60)
            .run {
                // Values below 30 fall back to 60, so a configured 10 gives 60000 ms.
                if (this < 30) 60 else this
            }
    return (intParam * 1000).toLong()
}

/**
 * getBundle 超时时间
 */
fun getGetBundleTimeout(): Long {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("get_bundle_timeout", 30)
    // No lower bound is applied here; the default of 30 gives 30000 ms.
    return (intParam * 1000).toLong()
}

/**
 * 预下载阈值，返回0到阈值之间的随机毫秒数，未配置时返回0
 */
fun getPreDownloadThreshold(): Long {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("pre_download_threshold", 0)
    // A value of zero or below turns the random delay off, and also keeps `getRandomInt` from
    // being called with an empty range.
    if (intParam <= 0) return 0L
    LogUtils.fi("getPreDownloadThreshold, threshold = $intParam")
    // The upper bound is exclusive: a threshold of 5 gives 0 to 4, so the result is 0 to 4000 ms.
    val random = getRandomInt(0, intParam)
    LogUtils.fi("getPreDownloadThreshold, random = $random")
    return (random * 1000).toLong()
}

/**
 * 本地bundle大小阈值
 */
fun getLocalBundleSizeThreshold(): Long {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("local_bundle_size_threshold", 0)
    // Returned as it is, without the ×1000 scaling the timing values get.
    val size = intParam.toLong()
    LogUtils.fi("apollo, local_bundle_size_threshold = $size")
    return size
}

/**
 * 批量下载策略延迟时间
 */
fun getFirstBatchDelay(): Long {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("bundle_batch_download_delay", 0)
    // Negative values are raised to 0, and the multiplication is done in Long arithmetic.
    val second = if (intParam >= 0) intParam else 0
    LogUtils.fi("apollo, bundle_batch_download_delay = $second s")
    return second * 1000L
}

/**
 * 禁用无网情况下预下载
 */
fun disablePreDownloadBundleNoNet(): Boolean {
    val intParam = Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("disable_pre_download_no_net", 0)
    LogUtils.fi("apollo, disable_pre_download_no_net = $intParam")
    // Only exactly 1 turns these opt-in flags on; the default of 0 and any other value leave them
    // off.
    return intParam == 1
}

/**
 * 禁用无网情况下批量下载策略
 */
fun disableBatchBundleDownloadNoNet(): Boolean {
    val intParam = Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("disable_batch_download_no_net", 0)
    LogUtils.fi("apollo, disable_batch_download_no_net = $intParam")
    return intParam == 1
}

/**
 * 子包策略预热
 */
fun enableSubpackagePreDownload(): Boolean {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("enable_subpackage_pre_download", 0)
    LogUtils.fi("apollo, enable_subpackage_pre_download = $intParam")
    return intParam == 1
}

/**
 * 子包拼接http地址
 */
fun enableSubpackageUrlCombining(): Boolean {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("enable_subpackage_url_combining", 0)
    LogUtils.fi("apollo, enable_subpackage_url_combining = $intParam")
    return intParam == 1
}

/**
 * 移动网络下预下载
 */
fun enableMobilePreDownload(): Boolean {
    val intParam =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("enable_mobile_pre_download", 0)
    LogUtils.fi("apollo, enable_mobile_pre_download = $intParam")
    return intParam == 1
}


/**
 * 获取bundle清理间隔时间
 */
fun getBundleCleanInterval(): Int {
    val hour =
        Apollo.getToggle(APOLLO_DRN_INIT).experiment.getIntParam("bundle_clean_interval", 12 * 60)
    // The default is 720, and anything below 24 is raised to 24, so 6 gives 24.
    return if (hour < 24) 24 else hour
}
