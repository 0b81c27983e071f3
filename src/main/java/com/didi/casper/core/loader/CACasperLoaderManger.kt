/*
 * Resolves a script file for a URL. Unless the engine config disables caching, it checks the
 * memory cache, then the disk cache, and otherwise downloads on the IO dispatcher. A download is
 * saved through CALoaderCache, optionally checked against an MD5 read from a sibling casper.json,
 * and its path is recorded in the memory cache. Every stage sends a tracking event built from a
 * copy of the caller's params plus stage-specific fields. Failures inside the download chain are
 * reported and end in a null result.
 */
package com.didi.casper.core.loader

import com.didi.casper.core.base.protocol.casperLog
import com.didi.casper.core.base.protocol.casperReportError
import com.didi.casper.core.base.protocol.casperTrackEvent
import com.didi.casper.core.base.util.isValidFile
import com.didi.casper.core.base.util.isValidFilePath
import com.didi.casper.core.base.util.readFileText
import com.didi.casper.core.base.util.toMd5
import com.didi.casper.core.engine.CACasperSDKEngine
import com.didi.casper.core.loader.cache.CALoaderCache
import com.didi.casper.core.network.protocol.downloadFile
import com.didi.casper.core.util.CAApolloUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File

/**
 * Casper 加载管理器
 */
object CACasperLoaderManger {

    suspend fun loadJS(url: String?, params: Map<String, Any>?): File? {
        if (url.isNullOrEmpty()) {
            return null
        }

        // When caching is disabled the lookup is skipped, but a successful download below still
        // writes the memory cache.
        if (!CACasperSDKEngine.getInstance().getConfig().isCacheDisabled()) {
            val file = loadFromCache(url, params)
            if (file.isValidFile()) return file
        }
        // 获取远端
        casperLog("去下载 $params")
        // 开启下载
        reportDownloadCache(params, 0)
        // 开始下载
        return downloadJS(url, params)?.also {
            // Only a path that exists on disk is remembered, so a later memory lookup can pass
            // isValidFilePath.
            if (it.exists()) {
                CALoaderCache.putMemoryCache(url, it.absolutePath)
            }
        }
    }

    private fun loadFromCache(url: String, params: Map<String, Any>?): File? {
        val memoryCache = CALoaderCache.getMemoryCache(url)
        // A hit is reported as type 1. The download path reports type 0 before fetching.
        if (memoryCache != null && memoryCache.isValidFilePath()) {
            reportDownloadCache(params, 1)
            casperLog("使用内存缓存 $params")
            return File(memoryCache)
        }

        val sandCache = CALoaderCache.getDiskCache(url)
        if (sandCache != null && sandCache.isValidFilePath()) {
            reportDownloadCache(params, 1)
            // A disk hit is copied into the memory cache, so the next lookup for this URL stops at
            // the memory check.
            CALoaderCache.putMemoryCache(url, sandCache)
            casperLog("使用磁盘缓存 $params")
            return File(sandCache)
        }
        return null
    }

    private suspend fun downloadJS(url: String, params: Map<String, Any>?): File? {
        val start = System.currentTimeMillis()
        // downloadFile yields a Result. onSuccess reports it, and recoverCatching turns a failure
        // into a null success. mapCatching then saves the file, and onFailure catches anything
        // thrown while saving.
        return withContext(Dispatchers.IO) {
            downloadFile(url)
        }.onSuccess { response ->
            // 下载结果
            mutableMapOf<String, Any?>().also { active ->
                params?.let { active.putAll(it) }
                // A response whose isSuccess is false is still reported here and still goes on to
                // be saved.
                active["type"] = if (response.isSuccess) 1 else 0
                active["http_status_code"] = response.statusCode
                active["error_message"] = response.errorMessage
                active["card_size"] = response.data?.size ?: 0
                active["duration"] = System.currentTimeMillis() - start
            }.let {
                casperTrackEvent("tech_casper_monitor_file_download_result", it)
            }
        }.recoverCatching { e ->
            casperReportError(Throwable("download error: ${e.message}"))
            mutableMapOf<String, Any?>().also { active ->
                params?.let { active.putAll(it) }
                active["type"] = 0
                active["error_message"] = e.message
            }.let {
                casperTrackEvent("tech_casper_monitor_file_download_result", it)
            }
            // Returning null lets mapCatching skip saving, so the method returns null after the
            // failure event.
            null
        }.mapCatching { response ->
            if (response == null) {
                return@mapCatching null
            }
            val responseStart = System.currentTimeMillis()
            // If saveFile returns null, the MD5 check is skipped and null is returned after the
            // unzip event is sent with type 1.
            val file = CALoaderCache.saveFile(url, response.data)
            if (file != null) {
                val md5Result = checkMd5(file)
                // MD5 结果上报
                mutableMapOf<String, Any?>().also { active ->
                    params?.let { active.putAll(it) }
                    active["type"] = md5Result
                }.let {
                    casperTrackEvent("tech_casper_monitor_md5_result", it)
                }
                // Only a failed check removes the file. Result 0 (no MD5 configured) keeps it.
                // deleteRecursively works whether the path is a file or a directory.
                if (md5Result == 2) {
                    file.deleteRecursively()
                    return@mapCatching null
                }
            }
            // 解压文件结果上报
            mutableMapOf<String, Any?>().also { active ->
                params?.let { active.putAll(it) }
                active["type"] = 1
                active["duration"] = System.currentTimeMillis() - responseStart
            }.let {
                casperTrackEvent("tech_casper_monitor_unzip_result", it)
            }
            file
        }.onFailure { e ->
            casperReportError(Throwable("convert error: ${e.message}"))
            mutableMapOf<String, Any?>().also { active ->
                params?.let { active.putAll(it) }
                active["type"] = 0
                active["error_message"] = e.message
            }.let {
                casperTrackEvent("tech_casper_monitor_unzip_result", it)
            }
        }.getOrNull()
    }

    /**
     * 上报下载结果命中称
     */
    private fun reportDownloadCache(params: Map<String, Any>?, type: Int) {
        // Type distinguishes a cache hit (1) from a download that is about to start (0).
        mutableMapOf<String, Any?>().also { active ->
            params?.let { active.putAll(it) }
            active["type"] = type
        }.let {
            casperTrackEvent("tech_casper_monitor_download_cache", it)
        }
    }

    /**
     * Int 0: 没配置MD5检测
     *     1: 配置MD5检测，检测通过
     *     2: 配置MD5检测，检测失败
     */
    private fun checkMd5(file: File): Int {
        // A true remote flag cache_ignore_md5 turns off verification entirely.
        if (CAApolloUtil.getBooleanParam("casper_sdk_config", "cache_ignore_md5", false)) {
            return 0
        }
        // The expected hash comes from casper.json in the same directory as the saved file. A file
        // without a parent directory counts as not configured.
        val casperFile = File(file.parentFile ?: return 0, "casper.json")
        // A missing file, unparsable JSON or an absent key all leave md5 empty, which yields 0.
        val md5 = casperFile.readFileText()?.runCatching { JSONObject(this).optString("md5") }?.getOrNull()
        if (md5.isNullOrEmpty()) {
            return 0
        }
        // If the file text can't be read, the empty string never equals the non-empty expected
        // hash, so the result is 2.
        val containsMd5 = file.readFileText()?.toMd5().orEmpty()
        return if (containsMd5 == md5) {
            1
        } else {
            2
        }
    }
}
