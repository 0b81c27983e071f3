/*
 * Declares the in-memory side of the loader cache: string values kept by key, with a shared
 * config, removal, clearing and a size.
 */
package com.didi.casper.core.loader.protocol

import com.didi.casper.core.config.CACasperCacheConfig

// 内存资源存取协议
interface CALoaderMemoryCacheProtocol {

    var config: CACasperCacheConfig

    // 获取缓存资源
    fun get(key: String): String?

    // 内存添加缓存资源
    fun save(key: String, value: String)

    // 内存删除缓存
    fun remove(key: String)

    fun clear()

    fun size(): Int
}
