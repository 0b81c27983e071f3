/*
 * Keeps DRNInstanceInfo entries in a size-bounded map whose values are all the shared placeholder,
 * so the map works as a bounded set of keys; lookup by BundleKey returns null in every case.
 */
package com.didi.drn.instancepool

import com.didi.drn.datamodel.BundleKey
import com.didi.drn.datamodel.DRNInstanceInfo
import com.didi.drn.util.FixedSizeCacheMap
import com.facebook.react.ReactInstanceManager

class ReactInstanceCachePool(private val maxSize: Int) :
    FixedSizeCacheMap<DRNInstanceInfo, Any>(maxSize) {

    /**
     * 始终返回null
     * */
    fun acquireReactInstance(key: BundleKey): ReactInstanceManager? {

        return null
    }

    /**
     * 添加缓存
     * */
    fun cacheReactInstance(instance: DRNInstanceInfo) {
        // The value carries no data; only the presence of the key matters.
        put(instance, DRNInstanceCacheManager.placeholder)
    }
}
