/*
 * Mutable record of costs and hit flags for one intercepted resource. Hit fields start at -1 and
 * costs at 0 until an interceptor sets them.
 */
package com.didi.onehybrid.api.model

class ResInterceptorStatisticsEvent {
    var interceptCost: Long = 0
    var interceptMissType: Int = -1
    var diskCacheHit: Int = -1
    var diskCacheCost: Long = 0
    var diskCacheSaveCost: Long = 0
    var httpCacheHit: Int = -1
    var httpCacheCost: Long = 0
    var offlineHit: Int = -1
    var offlineCost: Long = 0
    var resourceItemCost: Long = 0
    var otherInterceptorCost: Long = 0
}
