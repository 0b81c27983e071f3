/*
 * Keeps one shared pair of caches for loaded JS: a memory cache that maps a key to a file path and
 * a disk cache that stores the file bytes. Both are built from the engine's cache config when the
 * object is first used, and the init block may swap either one for a class named in that config.
 * Most methods forward to one of the two caches. Reassigning config later does not reach caches
 * already built, since each was given the config value at construction.
 */
package com.didi.casper.core.loader.cache

import com.didi.casper.core.base.protocol.onCALogE
import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.util.asString
import com.didi.casper.core.config.CACasperCacheConfig
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.loader.protocol.CALoaderDiskCacheProtocol
import com.didi.casper.core.loader.protocol.CALoaderMemoryCacheProtocol
import com.didi.casper.core.util.CAJSONParserUtils
import com.didi.casper.core.util.getCasperInfoFile

internal object CALoaderCache {

    /**
     * 缓存模块配置
     */
    var config = CACasperSDKEngine.getCACasperConfig().cacheConfig

    /**
     * 内存缓存模块
     */
    var memoryCache: CALoaderMemoryCacheProtocol = CALoaderMemoryCache(config)

    /**
     * 磁盘缓存模块
     */
    var diskCache: CALoaderDiskCacheProtocol = CALoaderDiskCache(config)

    /**
     * Property initializers run before this block, so the default caches always exist first; a
     * replacement only overwrites them if it is built successfully.
     */
    init {
        // 配置中指定了实现类时，用它替换默认的缓存实现
        config.memoryCacheClass?.let {
            try {
                // Reflection needs a public constructor that takes one CACasperCacheConfig; a
                // missing constructor, a failing constructor or a class of the wrong type throws,
                // which is caught and logged, and the default stays in place.
                memoryCache = it.getConstructor(CACasperCacheConfig::class.java)
                    .newInstance(config) as CALoaderMemoryCacheProtocol
            } catch (throwable: Throwable) {
                onCALogE(throwable)
            }
        }

        config.diskCacheClass?.let {
            try {
                diskCache = it.getConstructor(CACasperCacheConfig::class.java)
                    .newInstance(config) as CALoaderDiskCacheProtocol
            } catch (throwable: Throwable) {
                onCALogE(throwable)
            }
        }
    }

    /**
     * 清除磁盘缓存
     */
    suspend fun clearDisk() = diskCache.clear()

    /**
     * 清除内存缓存
     */
    fun clearMemory() = memoryCache.clear()

    /**
     * 当前磁盘缓存大小
     */
    fun currentDiskCacheSize() = diskCache.size()

    /**
     * 当前内存缓存大小
     */
    fun currentMemoryCacheSize() = memoryCache.size()

    /**
     * 删除磁盘缓存中过期和超出数量的数据
     */
    suspend fun deleteOldFiles() = diskCache.removeExpiredData()

    /**
     * 读取 key 对应的 Casper 信息文件，失败时返回空 Map
     */
    fun getCasperInfo(key: String): Map<String, Any?> {
        // Info files are found under this object's config.diskCachePath, not the disk cache's own
        // config, and a missing file gives an empty map.
        val infoFile = getCasperInfoFile(config.diskCachePath, key) ?: return emptyMap()

        // runCatching turns read or parse errors into a failure, and the as? cast yields null when
        // the parsed JSON is not a Map, so both cases fall back to an empty map below.
        val result = runCatching {
            val json = infoFile.inputStream().use { it.asString() }
            CAJSONParserUtils.convertJsonFromClass(
                json = json,
                klass = Map::class.java
            ) as? Map<String, Any?>
        }

        return result.getOrNull() ?: emptyMap()
    }

    /**
     * 从磁盘缓存拿JS文件的路径
     */
    fun getJSFromDiskCache(key: String): String? = diskCache.get(key)

    /**
     * 从内存缓存拿JS文件的路径
     */
    fun getJSFromMemoryCache(key: String): String? = memoryCache.get(key)

    /**
     * js文件是否存在
     */
    fun isJSFileExist(key: String): Boolean = diskCache.isExistJS(key)

    /**
     * 从磁盘缓存删除JS文件
     */
    fun removeDiskCache(key: String) {
        onCALogInfo("CALoaderCache remove disk cache, key: $key")
        diskCache.remove(key)
    }

    /**
     * 从内存缓存删除JS文件
     */
    fun removeMemoryCache(key: String) {
        onCALogInfo("CALoaderCache remove memory cache, key: $key")
        memoryCache.remove(key)
    }

    /**
     * 存储JS文件到磁盘缓存
     */
    suspend fun storeJSDataToDisk(key: String, fileData: ByteArray?) = diskCache.save(key, fileData)


    /**
     * 存储JS文件到磁盘缓存(非挂起函数)
     */
    fun storeJSDataToDiskNew(key: String, fileData: ByteArray?) = diskCache.saveNew(key,fileData)


    /**
     * 存储JS文件的路径到内存缓存
     */
    fun storeJSPathToMemory(key: String, filePath: String) = memoryCache.save(key, filePath)

}
