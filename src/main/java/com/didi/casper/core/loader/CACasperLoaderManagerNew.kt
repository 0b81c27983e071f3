/*
 * Resolves a script URL to a local file by checking a memory cache, then a disk cache, and only
 * then downloading, storing and md5-checking the bundle. Concurrent calls for the same URL are
 * merged through pendingDownloads. The first caller downloads, and each later caller's callback is
 * queued and resumed with that same result. newLoadJS builds on loadJs: it loads the main bundle
 * first so its cached info can name dependency bundles, which are then fetched in parallel. Cache
 * hits, download results, md5 checks and unzip timings are reported as sample events.
 */
package com.didi.casper.core.loader

import com.didi.casper.core.base.protocol.onCALogInfo
import com.didi.casper.core.base.protocol.onCASampleEvent
import com.didi.casper.core.base.util.asString
import com.didi.casper.core.base.util.encodeMD5
import com.didi.casper.core.loader.cache.CALoaderCache
import com.didi.casper.core.network.protocol.casperDownloadJS
import com.didi.casper.core.util.CAApolloUtil
import helper.isValidPath
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import kotlin.coroutines.resume

object CACasperLoaderManagerNew {
    /**
     * Keyed by URL. A key exists only while a download for that URL is in progress, and its list
     * holds the resume callback of every loadJs call waiting on it. All access is synchronized on
     * the map itself.
     */
    private val pendingDownloads = mutableMapOf<String, MutableList<(File?) -> Unit>>()

    // 0: check skipped, 1: md5 matches, 2: md5 mismatch
    private fun checkFileMd5(zipFile: File): Int {
        // Returning 0 here makes the caller keep the file, the same outcome as when no expected
        // md5 can be found.
        if (CAApolloUtil.getExperimentBoolean("casper_sdk_config_new", "cache_ignore_md5", false)) return 0
        val dirFile = zipFile.parentFile ?: return 0
        // The expected md5 is read from casper.json in the zip's parent directory. An unreadable
        // file, invalid JSON or a missing or empty md5 all give 0.
        val md5FromServer = dirFile.resolve("casper.json").asString()?.runCatching {
            JSONObject(this).optString("md5")
        }?.getOrNull()?.takeIf { it.isNotEmpty() } ?: return 0
        // If the content cannot be read it is compared as "", which never equals the non-empty
        // expected value, so the result is 2.
        val md5FromZip = zipFile.asString()?.encodeMD5() ?: ""
        return if (md5FromZip != md5FromServer) {
            2
        } else {
            1
        }
    }

    /**
     * type is 1 when loadJs answers from the memory or disk cache and 0 when a download is needed.
     */
    private fun reportDownloadCache(
        type: Int,
        mapParam: Map<String, Any?>?,
    ) {
        onCASampleEvent(
            eventId = "tech_casper_monitor_download_cache", params = mutableMapOf<String, Any?>().also {
                if (mapParam != null) {
                    it.putAll(mapParam)
                }
                it["type"] = type
            }
        )
    }

    /**
     * Returns null for a null or empty URL, or when the download, store or md5 check yields no
     * file. The caller stays suspended until its callback runs.
     */
    suspend fun loadJs(url: String?, trackParams: Map<String, Any?>? = null): File? {
        url ?: return null
        if (url.isEmpty()) return null
        return kotlinx.coroutines.withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { cont ->
                val callback: ((File?) -> Unit) = {
                    try {
                        // Exceptions from resuming are logged instead of thrown, so one failing
                        // waiter does not stop the other callbacks invoked in the loop at 185.
                        cont.resume(it)
                    } catch (e: Throwable) {
                        onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJSNew error; error: ${e.message}")
                    }
                }
                // 查询缓存数据
                // --- memory ---
                val memoryPath =
                    CALoaderCache.getJSFromMemoryCache(url)
                // A memory hit counts only if the path is still valid; a stale entry falls through
                // to the disk lookup.
                if (!memoryPath.isNullOrEmpty() && memoryPath.isValidPath()) {
                    onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJs js is memory")
                    callback.invoke(File(memoryPath))
                    reportDownloadCache(1, trackParams)
                    return@suspendCancellableCoroutine
                }
                // --- disk ---
                val diskPath = CALoaderCache.getJSFromDiskCache(url)
                if (!diskPath.isNullOrEmpty() && diskPath.isValidPath()) {
                    onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】loadJs js is disk")
                    // Promoting the disk hit means the next call for this URL returns at the
                    // memory step.
                    CALoaderCache.storeJSPathToMemory(url, diskPath) // 保存到memory cache
                    callback.invoke(File(diskPath))
                    reportDownloadCache(1, trackParams)
                    return@suspendCancellableCoroutine
                }
                onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJs.js file start to download.")

                // 锁控制
                var isDownloadExisted: Boolean
                // The check and the insert happen under one lock, so exactly one caller creates
                // the entry and performs the download while the rest only enqueue.
                synchronized(pendingDownloads) {
                    isDownloadExisted = if (pendingDownloads.containsKey(url)) {
                        onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJs. download task is exist")
                        pendingDownloads[url]?.add(callback)
                        true
                    } else {
                        onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJs. create download task")
                        pendingDownloads[url] = mutableListOf(callback)
                        false
                    }
                }
                // 下载
                if (isDownloadExisted) {
                    // This caller stays suspended until the downloading caller drains the list at
                    // 184.
                    return@suspendCancellableCoroutine
                }
                reportDownloadCache(0, trackParams)
                onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJs. download start 1")
                var dstFile: File? = null
                val startTime = System.currentTimeMillis()
                // The download runs synchronously on the IO thread inside this block. onFailure
                // and onSuccess only send events; whether a file results is decided by getOrNull
                // below.
                url.casperDownloadJS().run {
                    onFailure {
                        onCASampleEvent(
                            eventId = "tech_casper_monitor_file_download_result",
                            params = mutableMapOf<String, Any?>().also { p ->
                                if (trackParams != null) {
                                    p.putAll(trackParams)
                                }
                                p["type"] = 0
                                p["error_message"] = it.message
                            }
                        )
                    }
                    onSuccess {
                        onCASampleEvent(
                            eventId = "tech_casper_monitor_file_download_result",
                            params = mutableMapOf<String, Any?>().also { p ->
                                if (trackParams != null) {
                                    p.putAll(trackParams)
                                }
                                // A successful Result can still carry null data, which is reported
                                // as type 0.
                                p["type"] = if (it.data != null) 1 else 0
                                p["http_status_code"] = it.statusCode
                                p["error_message"] = it.errorMsg
                                p["card_size"] = it.sourceData?.size ?: 0
                                p["duration"] = System.currentTimeMillis() - startTime
                            }
                        )
                    }
                    getOrNull()?.let { casperFileData ->
                        if (casperFileData.data != null) {
                            var error: Throwable? = null
                            var unzipStartTime: Long = 0
                            runCatching {
                                unzipStartTime = System.currentTimeMillis()
                                // sourceData is written to disk, and the returned file is then
                                // checked against the md5 from casper.json.
                                dstFile = CALoaderCache.storeJSDataToDiskNew(url, casperFileData.sourceData)
                                dstFile?.let { file ->
                                    val status = checkFileMd5(file)
                                    onCASampleEvent(
                                        eventId = "tech_casper_monitor_md5_result",
                                        params = mutableMapOf<String, Any?>().also { p ->
                                            if (trackParams != null) {
                                                p.putAll(trackParams)
                                            }
                                            p["type"] = status
                                        }
                                    )
                                    // On a mismatch the file is removed and dstFile is cleared, so
                                    // waiters receive null and nothing is put in the memory cache.
                                    if (status == 2) {
                                        file.deleteRecursively()
                                        dstFile = null
                                    }
                                }
                                // 设置file 保存 memory
                                dstFile?.let {
                                    // A stored file that no longer exists is neither reported nor
                                    // cached, but it is still handed to waiters.
                                    if (!it.exists()) return@let
                                    val params = mutableMapOf<String, Any?>().also { p ->
                                        if (trackParams != null) {
                                            p.putAll(trackParams)
                                        }
                                        p["type"] = 1
                                        p["duration"] = System.currentTimeMillis() - unzipStartTime
                                    }
                                    onCASampleEvent(
                                        "tech_casper_monitor_unzip_result", params = params
                                    )
                                    CALoaderCache.storeJSPathToMemory(url, it.absolutePath)
                                }
                            }.onFailure {
                                // A throw during store or check is only logged. Waiters then get
                                // dstFile as it stood at the moment of the throw.
                                error = it
                            }
                            if (error != null) {
                                onCALogInfo("CACasperLoaderManagerNew loadJs storeData error: ${error!!.message}")
                            }
                        }
                    }
                }
                onCALogInfo("CACasperLoaderManagerNew 【${Thread.currentThread()}】 loadJs. download end 1")

                // This runs after every download attempt, failed or not, so no waiter stays
                // suspended. Removing the key lets a later call start a fresh download.
                synchronized(pendingDownloads) {
                    pendingDownloads[url]?.forEach {
                        it.invoke(dstFile)
                    }
                    pendingDownloads.remove(url)
                }
            }
        }
    }


    // 新流程casper.zip
    suspend fun newLoadJS(url: String, trackParams: Map<String, Any?>? = null): List<String> {
        // If the main bundle fails, the result is empty and no dependencies are fetched.
        val mainJsFile = loadJs(url, trackParams) ?: return emptyList()

        // The dependency list comes from the cached info of the main URL. If it is missing or not
        // a list, it is treated as empty.
        val dependencyBundles =
            CALoaderCache.getCasperInfo(url)["dependency_bundles"] as? List<String> ?: emptyList()
        val dependencyFiles = kotlinx.coroutines.withContext(Dispatchers.IO) {
            dependencyBundles.map {
                // Each dependency is loaded concurrently through loadJs without trackParams. A
                // failure maps to "" so the filter below drops it.
                async { loadJs(it)?.absolutePath ?: "" } }
                .toList()
                .awaitAll()
        }.filter { it.isNotEmpty() && it.isValidPath() }

        // All or nothing: with 3 declared dependencies and one failure, only 2 paths survive, the
        // sizes differ, and an empty list is returned.
        return if (dependencyFiles.size != dependencyBundles.size) {
            onCALogInfo("newLoadJS load error: ")
            emptyList()
        } else {
            // Dependency paths come first in their declared order, since map and awaitAll keep
            // order, and the main file is last.
            mutableListOf<String>().apply {
                addAll(dependencyFiles)
                add(mainJsFile.absolutePath)
            }
        }
    }
}
