package com.draberio.bundle.manager.core.loader

import com.draberio.bundle.manager.core.loader.model.BundleLoadParams

/**
 * Bundle 加载器
 */
interface IBundleLoader {
    /**
     * 加载bundle
     */
    suspend fun load(params: BundleLoadParams)

}
