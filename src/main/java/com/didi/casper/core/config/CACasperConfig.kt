/*
 * Bundles the context with network and cache settings; the default cache directory is the
 * context's cache directory.
 */
package com.didi.casper.core.config

import android.content.Context
import com.didi.casper.core.base.util.caApplicationContext

class CACasperConfig(
    context: Context,
    netConfig: CACasperNetConfig = CACasperNetConfig(),
    cacheConfig: CACasperCacheConfig = CACasperCacheConfig(context.cacheDir.absolutePath)
) {
    val context: Context = context
    val netConfig: CACasperNetConfig = netConfig
    val cacheConfig: CACasperCacheConfig = cacheConfig

    init {
        // Sets the shared context that the debug checks in CACasperCacheConfig read.
        caApplicationContext = context.applicationContext
    }
}
