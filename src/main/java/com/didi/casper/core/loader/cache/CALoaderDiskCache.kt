/*
 * Stores JS files on disk under a root taken from config.diskCachePath, with each key resolved to
 * its own path through the path helpers. removeExpiredData prunes in two passes on the IO
 * dispatcher: first entries older than maxDiskAge, then, if the root still holds more than
 * maxDiskSize entries, the least recently accessed half. Each pass that deletes anything reports a
 * monitoring event. A maxDiskSize of zero or less turns off both passes.
 */
package com.didi.casper.core.loader.cache

import com.didi.casper.core.base.protocol.onCAEvent
import com.didi.casper.core.base.util.isExist
import com.didi.casper.core.base.util.lastAccessTime
import com.didi.casper.core.config.CACasperCacheConfig
import com.didi.casper.core.loader.protocol.CALoaderDiskCacheProtocol
import com.didi.casper.core.util.convertToJSFile
import com.didi.casper.core.util.convertToJSFileNew
import com.didi.casper.core.util.getFileDirPath
import com.didi.casper.core.util.getJSFile
import com.didi.casper.core.util.getJSFileRoot
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

internal class CALoaderDiskCache(
    override var config: CACasperCacheConfig
) : CALoaderDiskCacheProtocol {

    companion object {

        private fun deleteOldFilesTrack(
            type: Int,
            prepareDeleteFileCount: Int,
            maxDiskCount: Int,
            diskFileCount: Int
        ) {
            // disk_file_count is only added when positive, so the age pass, which passes -1,
            // leaves it out.
            val tracker = mutableMapOf<String, Any>().apply {
                this["type"] = type
                this["prepare_delete_file_count"] = prepareDeleteFileCount
                this["max_disk_count"] = maxDiskCount
                if (diskFileCount > 0) this["disk_file_count"] = diskFileCount
            }
            onCAEvent("tech_casper_monitor_old_file_delete", tracker)
        }
    }

    private fun isExpired(file: File): Boolean {
        // A maxDiskAge of zero or less means entries never expire by age.
        if (config.maxDiskAge <= 0) return false
        return (System.currentTimeMillis() - file.lastAccessTime()) > config.maxDiskAge
    }

    override suspend fun clear() {
        withContext(Dispatchers.IO) {
            getJSFileRoot(config.diskCachePath).deleteRecursively()
        }
    }

    override fun get(key: String): String? = getJSFile(config.diskCachePath, key)?.absolutePath

    override fun isExistJS(key: String) = getJSFile(config.diskCachePath, key).isExist()

    override fun remove(key: String) {
        if (isExistJS(key)) {
            getJSFile(config.diskCachePath, key)?.delete()
        }
    }

    override suspend fun removeExpiredData() {
        // 磁盘缓存最大个数不大于0, 不用处理
        if (config.maxDiskSize <= 0) return

        withContext(Dispatchers.IO) {
            // 过期时间
            getJSFileRoot(config.diskCachePath).listFiles()?.filterNotNull()?.filter {
                isExpired(it)
            }?.also {
                if (it.isNotEmpty()) {
                    deleteOldFilesTrack(1, it.size, config.maxDiskSize, -1)
                }
            }?.forEach {
                // deleteRecursively removes an entry even when it is a directory with contents.
                it.deleteRecursively()
            }

            // 超出最大个数时，按最近访问时间删除最旧的一半
            getJSFileRoot(config.diskCachePath).listFiles()?.filterNotNull()?.also { allFiles ->
                // 当前文件数量
                val size: Int = allFiles.size
                if (size > config.maxDiskSize) {
                    // Sorting ascending by lastAccessTime puts the oldest first, and size / 2 uses
                    // integer division: with maxDiskSize 10 and 15 entries, the 7 oldest are
                    // deleted and 8 remain.
                    allFiles.sortedBy { it.lastAccessTime() }.take(size / 2).also {
                        deleteOldFilesTrack(2, it.size, config.maxDiskSize, size)
                    }.forEach { it.deleteRecursively() }
                }
            }

        }
    }

    override suspend fun save(key: String, fileData: ByteArray?): File? {
        return fileData.convertToJSFile(getFileDirPath(config.diskCachePath, key))
    }

    override fun saveNew(key: String, fileData: ByteArray?): File? {
        return fileData.convertToJSFileNew(getFileDirPath(config.diskCachePath, key))
    }

    override fun size(): Int {
        // Counts top-level entries under the root, or 0 when the root cannot be listed.
        return getJSFileRoot(config.diskCachePath).listFiles()?.size ?: 0
    }

}
