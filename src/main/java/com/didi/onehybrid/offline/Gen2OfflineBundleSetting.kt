/*
 * Fixes the online parameters of the offline-bundle setting to constant values and supplies an
 * OfflineBundleInterceptor for web resources. isOfflineOpen starts the one-time offline bundle
 * setup unless a subclass opts into lazy init.
 */
package com.didi.onehybrid.offline

import com.didi.onehybrid.OfflineBundleSetting
import com.didi.onehybrid.business.function.cache.WebResourceInterceptor

/**
 * 处理离线包的接入
 */
abstract class Gen2OfflineBundleSetting : OfflineBundleSetting() {

    final override fun appKey(): String = ""

    final override fun phone(): String = ""

    final override fun cityId(): Int = -1

    final override fun hybridUrl(): String = ""

    final override fun offlineInterceptor(): WebResourceInterceptor? {
        return OfflineBundleInterceptor()
    }

    final override fun isOfflineOpen(): Boolean {
        if (!isOfflineBundleLazyInit()) {
            //非懒加载时立即初始化离线包
            OfflineBundleInit.init()
        }
        // The result is always false, whichever init branch runs.
        return false
    }

    open fun isOfflineBundleLazyInit():Boolean{
        return false
    }
}
