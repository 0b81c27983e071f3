/*
 * Holds cache settings: a disk cache directory, memory and disk limits whose defaults come from
 * the "casper_sdk_config_new" experiment, and optional classes implementing the memory and disk
 * cache protocols. The two debug switches are not stored in the object; they are read from and
 * written to CAPreferences. Their getters return false on non-debug builds.
 */
package com.didi.casper.core.config

import com.didi.casper.core.base.util.caApplicationContext
import com.didi.casper.core.base.util.ca_isDebug
import com.didi.casper.core.loader.protocol.CALoaderDiskCacheProtocol
import com.didi.casper.core.loader.protocol.CALoaderMemoryCacheProtocol
import com.didi.casper.core.util.CAApolloUtil
import com.didi.casper.core.util.CAPreferences

class CACasperCacheConfig(
    diskCachePath: String,
    maxMemoryCount: Int = CAApolloUtil.getExperimentInt("casper_sdk_config_new", "cache_max_memory_count", 200),
    maxDiskSize: Int = CAApolloUtil.getExperimentInt("casper_sdk_config_new", "cache_max_disk_size", 200),
    maxDiskAge: Long = CAApolloUtil.getExperimentInt("casper_sdk_config_new", "cache_disk_age", 30) * 24 * 3600 * 1000L,
    memoryCacheClass: Class<out CALoaderMemoryCacheProtocol>? = null,
    diskCacheClass: Class<out CALoaderDiskCacheProtocol>? = null
) {

    val diskCachePath: String = diskCachePath

    val maxMemoryCount: Int = maxMemoryCount

    val maxDiskSize: Int = maxDiskSize

    val maxDiskAge: Long = maxDiskAge

    val memoryCacheClass: Class<out CALoaderMemoryCacheProtocol>? = memoryCacheClass

    val diskCacheClass: Class<out CALoaderDiskCacheProtocol>? = diskCacheClass

    var ignoreCache: Boolean
        // 忽略缓存（仅调试包生效）
        get() = if (caApplicationContext.ca_isDebug()) {
            CAPreferences.getInstance().getBooleanValue("ca_debug_ignore_cache", false)
        } else false
        set(value) {
            // The setter writes even on non-debug builds, but the getter ignores the stored value
            // there.
            CAPreferences.getInstance().setBooleanValue("ca_debug_ignore_cache", value)
        }

    var ignoreViewCache: Boolean
        // 忽略页面缓存
        get() = if (caApplicationContext.ca_isDebug()) {
            // Defaults to true when the key is unset, so debug builds skip view caching until it
            // is turned off.
            CAPreferences.getInstance().getBooleanValue("ca_debug_global_ignore_view_cache", true)
        } else false
        set(value) {
            CAPreferences.getInstance().setBooleanValue("ca_debug_global_ignore_view_cache", value)
        }
}
