/*
 * Holds one shared placeholder object for cache values, plus a private instance cache limited to 5
 * entries and a prepare pool.
 */
package com.didi.drn.instancepool

import com.didi.drn.impl.PrepareReactInstancePool

object DRNInstanceCacheManager {

    /**
     * 缓存池中统一使用的value占位对象
     * */
    @JvmField
    val placeholder = Any()

    /**
     * key:DRNInstanceInfo
     * value:placeholder
     * */
    private val cacheMap: ReactInstanceCachePool = ReactInstanceCachePool(5)

    private val preInstanceCacheMap = PrepareReactInstancePool()


}
