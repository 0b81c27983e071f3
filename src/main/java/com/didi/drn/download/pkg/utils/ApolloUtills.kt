package com.didi.drn.download.pkg.utils

import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.EmptyToggle
import com.didiglobal.rabbit.util.DrnStrategy

// Apollo toggle holding the DRN bundle manager parameters
const val APOLLO_DRN_INIT = "drn_bundle_manager_init"

/**
 * Cached value of bundle download strategy, created once when first accessed.
 * This avoids repeatedly calling Apollo's getToggle and DrnStrategy.strategy during app operation.
 */
@Volatile
private var cachedBundleDownloadStrategy: Int? = null

/**
 * Get bundle download strategy, taken from DrnStrategy when it is enabled,
 * otherwise from Apollo.
 *
 * This value is cached for app lifetime.
 */
/**
 * The bundle download strategy in force (2: resumable FileDownloader), read each time.
 */
val bundleDownloadStrategy: Int
    get() = getBundleDownloadStrategy()

@JvmName("computeBundleDownloadStrategy")
fun getBundleDownloadStrategy(): Int {
    // Return cached value if already computed
    cachedBundleDownloadStrategy?.let {
        return it
    }

    // First time computation - fetch from Apollo
    val apollo = Apollo.getToggle(APOLLO_DRN_INIT)
    if (apollo is EmptyToggle) {
        // if apollo isn't initialized, use the default strategy
        // ⚠️ Don't cache this - Apollo might become available later
        LogUtils.fi("apollo not ready, fallback bundle_download_strategy_v2 = 1")
        return 1
    }

    // Get strategy from DRN service or Apollo (only calculated once)
    val drnStrategy = DrnStrategy
    val strategy = if (drnStrategy.strategyEnable()) {
        drnStrategy.strategy()
    } else {
        val bundleDownloadStrategy = apollo.experiment
            .getIntParam(
                "bundle_download_strategy_v2",
                1
            )
        bundleDownloadStrategy
    }

    // Cache the strategy for app lifetime
    cachedBundleDownloadStrategy = strategy
    LogUtils.fi("apollo, bundle_download_strategy_v2 = $strategy (cached for app lifetime)")
    return strategy
}

/**
 * Get dns error traits, a comma-separated list read from Apollo
 */
fun getDnsErrorTraits(): MutableList<String> {
    val apollo = Apollo.getToggle(APOLLO_DRN_INIT)
    val drnDebugInfo = apollo.experiment
        .getStringParam(
            "dns_error_traits",
            ""
        )
    LogUtils.fi("apollo, dns_error_traits = $drnDebugInfo")

    val dnsTraits = mutableListOf<String>()
    if (drnDebugInfo.contains(",")) {
        dnsTraits.addAll(drnDebugInfo.split(","))
    } else {
        dnsTraits.add(drnDebugInfo)
    }
    return dnsTraits
}

fun getDownloadTimeout(): Long {
    val apollo = Apollo.getToggle(APOLLO_DRN_INIT)
    var timeout = apollo.experiment.getIntParam(
        "bundle_download_timeout",
        60
    )
    if (timeout <= 0) {
        timeout = 60
    }
    LogUtils.fi("apollo, bundle_download_timeout = $timeout")
    return timeout.toLong()
}

/**
 * Generic function to get integer parameter with safety checks
 * @param defaultValue The default value if Apollo parameter is not available or invalid
 * @param key The Apollo parameter key to fetch
 */
private fun getIntParamWithDefault(defaultValue: Int, key: String): Int {
    var result = defaultValue
    val apollo = Apollo.getToggle(APOLLO_DRN_INIT)
    val apolloParam = apollo.experiment
        .getIntParam(key, defaultValue)

    if (apolloParam > 0) {
        result = apolloParam
    }
    LogUtils.fi("apollo, $key = $result")
    return result
}

/**
 * Get Android normal download concurrent num from Apollo
 * Controls the maximum concurrent downloads for normal tasks
 */
fun getMaxNormalDownloadConcurrentNum(): Int {
    return getIntParamWithDefault(3, "max_normal_download_concurrent_num")
}

/**
 * Get Android special download concurrent num from Apollo
 * Controls the maximum concurrent downloads for special tasks
 */
fun getMaxSpecialDownloadConcurrentNum(): Int {
    return getIntParamWithDefault(6, "max_special_download_concurrent_num")
}

/**
 * Check whether to use new download task queue from Apollo
 * @return true if should use new download task queue, false otherwise
 */
fun isUseNewDownloadTaskQueue(): Boolean {
    val apollo = Apollo.getToggle(APOLLO_DRN_INIT)
    var result = apollo.experiment
        .getIntParam(
            "enable_new_download_task_queue",
            0
        )
    if (result < 0) {
        result = 0
    }
    LogUtils.fi("apollo, enable_new_download_task_queue = $result")
    return result == 1
}
