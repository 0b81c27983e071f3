package com.didi.onehybrid.business.function.cache.resourceintercept

import android.util.LruCache
import com.didi.onehybrid.business.function.cache.resource.ICacheWebResource

internal class ResourceMemCache(maxSize: Int) : LruCache<String, ICacheWebResource>(maxSize) {
  override fun sizeOf(key: String, value: ICacheWebResource?): Int {
    // The cache size will be measured in bytes rather than number of items.
    return value?.originBytes?.size ?: 0
    // 每次存入缓存的时候调用
  }
}
