/*
 * Declares the disk side of the loader cache: files saved, looked up and removed by key, with a
 * shared config, bulk clearing, expired-data removal and a size.
 */
package com.didi.casper.core.loader.protocol

import com.didi.casper.core.config.CACasperCacheConfig
import java.io.File

// 磁盘资源存取协议
interface CALoaderDiskCacheProtocol {

    /**
     * Cache settings, which callers can read and replace.
     */
    var config: CACasperCacheConfig

    // 获取磁盘缓存 (the cached file's path)
    fun get(key: String): String?

    // 根据资源id，判断是否已经被缓存到磁盘
    fun isExistJS(key: String): Boolean

    // 删除磁盘缓存
    fun remove(key: String)

    // byte数组格式资源
    suspend fun save(key: String, fileData: ByteArray?): File?

    fun saveNew(key: String, fileData: ByteArray?): File?

    // 清空内存磁盘
    suspend fun clear()

    suspend fun removeExpiredData()

    fun size(): Int
}
