/*
 * Resolves a named bundle version through a query, works out which of the bundle and its
 * dependencies must be fetched, downloads them in parallel and reports the outcome through a
 * weakly held callback. loadTask queries either the ordinary single-bundle endpoint or the lock
 * endpoint, caches the returned data, and then branches. With a map of unloaded dependencies it
 * fetches only those dependencies and then checks for updates. Without one it compares the main
 * bundle and every dependency against local storage. Both branches end in download, or in an early
 * success, and each path finishes with a call to failCallback, successCallback or the
 * query-failure result, while trace events mark the query and the download plan.
 */
package com.draberio.bundle.manager.core.loader

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.BundleUpdater
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.SubPackagePreDownloadHelper
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.storage.SingleDataStore
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BaseBundle
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.repo.DRNResponse
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.result
import com.draberio.bundle.manager.util.transToDownloadModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.awaitAll

/**
 * bundle加载能力
 */
abstract class AbsBundleLoader {

    /**
     * Entry point for loading a bundle; a non-null unLoadBundleMap routes to
     * downloadHaveMainBundle, otherwise everything is checked by downloadNoMainBundle, and the
     * callback is reached only while its referent is still alive.
     */
    suspend fun loadTask(bundleName: String, bundleVersion: String = "",
                         callback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>,
                         unLoadBundleMap: Map<String, String>? = null,
                         isLockBundle: Boolean = false,
                         traceContext: BundleTraceContext = BundleTraceContext()) {
        LogUtils.fi("loadTask, bundleName = $bundleName")
        BundleTrace.emit(traceContext, BundleTraceEvent("DRN_BUNDLE_QUERY", "START"))
        val bundleRepo = BundleRepo()
        // isLockBundle picks the endpoint: a plain query tagged as an OpenPage source, or a
        // LockBundleRequest carrying the same name and version.
        val bundleResponse: DRNResponse<SingleBundle>? = if (!isLockBundle) {
            bundleRepo.requestSingleBundle(bundleName, bundleVersion, DownloadSource.OpenPage)
        } else {
            val lockBundleRequest = LockBundleRequest().also {
                it.bundleName = bundleName
                it.bundleVersion = bundleVersion
            }
            bundleRepo.requestLockBundle(lockBundleRequest)
        }

        // A null response and a non-zero errno are handled alike; when the response is null the
        // trace records errno -1 and errmsg "empty", and the callback reports SingleQueryApiFailed
        // and stops.
        if (bundleResponse == null || bundleResponse.errno != 0) {
            LogUtils.fe("loadTask, $bundleName@$bundleVersion, response == $bundleResponse.")
            BundleTrace.emit(traceContext, BundleTraceEvent(
                "DRN_BUNDLE_QUERY",
                "FAIL",
                diagnosticCode = "BUNDLE_QUERY_${bundleResponse?.errno ?: -1}",
                payload = mapOf("errno" to (bundleResponse?.errno ?: -1), "errmsg" to (bundleResponse?.errmsg ?: "empty"))
            ))
            callback.get()?.result {
                GetBundleStatus.SingleQueryApiFailed.run {
                    this@result.code = code
                    this@result.errorTitle = String.format(errorTitle, bundleResponse?.errmsg)
                    this@result.message = "单个查询接口失败，errno=${bundleResponse?.errno}, errmsg=${bundleResponse?.errmsg}"
                }
            }
            return
        }

        // 获取单个bundle信息成功
        val singleBundle = bundleResponse.data
        // The bundle is cached only when data is present, so a successful response with null data
        // caches nothing and still fails below.
        singleBundle?.let { SingleDataStore.cacheSingleBundle(it) }
        if (singleBundle == null) {
            BundleTrace.emit(traceContext, BundleTraceEvent(
                "DRN_BUNDLE_QUERY", "FAIL", diagnosticCode = "BUNDLE_QUERY_DATA_NULL"
            ))
            callback.get()?.result {
                GetBundleStatus.SingleQueryApiFailed.run {
                    this@result.code = code
                    this@result.errorTitle = String.format(errorTitle, "data is null")
                    this@result.message = "单个查询接口成功但data为null"
                }
            }
            return
        }
        // END is emitted only once the data is known to be non-null, so every START is followed by
        // exactly one FAIL or END.
        BundleTrace.emit(traceContext, BundleTraceEvent("DRN_BUNDLE_QUERY", "END"))

        if (unLoadBundleMap != null) {
            LogUtils.fi("loadTask, 有主bundle，没有依赖包")
            downloadHaveMainBundle(singleBundle, unLoadBundleMap, callback, isLockBundle, traceContext)
        } else {
            LogUtils.fi("loadTask, 所有bundle都需要下载")
            downloadNoMainBundle(singleBundle, callback, traceContext)
        }
    }

    /**
     * Only the keys of unLoadBundleMap are used; the version for each one comes from the queried
     * dependenciesBundleList. For example, the map {a:1.0, b:2.0} with a list containing only a
     * yields one download model, and b is silently skipped. The main bundle is never added here,
     * which is why the plan reports main_need_download as false.
     */
    suspend fun downloadHaveMainBundle(bundle: SingleBundle,
                                   unLoadBundleMap: Map<String, String>,
                                   callback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>,
                                   isLockBundle: Boolean,
                                   traceContext: BundleTraceContext) {
        // 拿到需要下载的包
        val needDownloadList = arrayListOf<DownloadModel>()
        for ((key) in unLoadBundleMap) {
            val bundleDownload = bundle.dependenciesBundleList?.firstOrNull {
                it.bundleName == key
            }

            if (bundleDownload != null) {
                val downloadModel = bundleDownload.transToDownloadModel(DownloadSource.OpenPage).apply {
                    this.traceContext = traceContext.copy(
                        bundleName = bundleDownload.bundleName,
                        bundleVersion = bundleDownload.bundleVersion,
                        buildVersion = bundleDownload.buildVersion,
                        retryCount = 0,
                        bundleRole = "dependency"
                    )
                }
                needDownloadList.add(downloadModel)
            }
        }

        BundleTrace.emit(traceContext, BundleTraceEvent(
            "DRN_BUNDLE_DOWNLOAD_PLAN", "POINT",
            payload = mapOf("need_download_count" to needDownloadList.size, "main_need_download" to false)
        ))

        // Because download suspends until every transfer finishes, the update check below runs
        // only after the callback has been attempted, whether the downloads succeeded or not.
        download(needDownloadList, bundle, callback)

        // Bundles marked as a locked build are kept at their current version and skip the update
        // check.
        if (!LockBundleSp.isLockBuild(bundle.bundleName)) {
            BundleUpdater.checkUpdateSingleBundle(bundle.bundleName, isLockBundle)
        } else {
            LogUtils.fi("cur bundle is locked build. don`t need update!")
        }
    }

    /**
     * Builds the download list from local state. A missing name and version queues the main
     * bundle, with its fields copied from the query result. A present version whose buildVersion
     * differs is not downloaded again; it is only recorded for cover handling.
     */
    suspend fun downloadNoMainBundle(bundle: SingleBundle, callback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>, traceContext: BundleTraceContext) {
        val needDownloadList = arrayListOf<DownloadModel>()
        // 主bundle
        if (!LocalBundleManager.hasLocalBundle(bundle.bundleName, bundle.bundleVersion)) {
            needDownloadList.add(DownloadModel().apply {
                    bundleName = bundle.bundleName
                    bundleVersion = bundle.bundleVersion
                    downloadUrl = bundle.downloadURL
                    md5 = bundle.md5
                    status = bundle.status
                    buildVersion = bundle.buildVersion
                    downloadSource = DownloadSource.OpenPage.source
                    this.traceContext = traceContext.copy(
                        bundleName = bundle.bundleName,
                        bundleVersion = bundle.bundleVersion,
                        buildVersion = bundle.buildVersion,
                        retryCount = 0,
                        bundleRole = "main"
                    )
                })
        } else {
            if (!LocalBundleManager.hasLocalBundleWithBuildVersion(bundle.bundleName, bundle.bundleVersion, bundle.buildVersion)) {
                // buildVersion有变化，依然走覆盖逻辑。3.0.0@001->3.0.0@002
                BundleCleaner.saveCoverBundleInfo(bundle.bundleName, bundle.bundleVersion)
            }
        }
        // 依赖包
        bundle.dependenciesBundleList?.filter {
            // Dependencies are filtered by name and version only, so a dependency with a changed
            // buildVersion is not downloaded again here.
            !LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion)
        }?.forEach {
            // Each dependency gets its own copy of the trace context, tagged with its identity, a
            // zero retry count and the dependency role, so its events can be told apart from the
            // main bundle's.
            val downloadModel = it.transToDownloadModel(DownloadSource.OpenPage).apply {
                this.traceContext = traceContext.copy(
                    bundleName = it.bundleName,
                    bundleVersion = it.bundleVersion,
                    buildVersion = it.buildVersion,
                    retryCount = 0,
                    bundleRole = "dependency"
                )
            }
            needDownloadList.add(downloadModel)
        }

        // When nothing is missing, success is reported right away without touching the downloader,
        // and the use time is recorded after the callback.
        if (needDownloadList.isEmpty()) {// 不需要下载
            LogUtils.fi("downloadNoMainBundle", "${bundle.bundleName}@${bundle.bundleVersion}, 本地已有所有bundle，不需要下载")
            BundleTrace.emit(traceContext, BundleTraceEvent(
                "DRN_BUNDLE_DOWNLOAD_PLAN", "POINT",
                payload = mapOf("need_download_count" to 0, "main_need_download" to false)
            ))
            successCallback(bundle, callback)
            BundleCleaner.recordUseTime(bundle)
            return
        }

        // The main bundle counts as queued when any model matches its name, since it is the only
        // entry added by name outside the dependency list.
        val isMainNeedDownload = needDownloadList.any { it.bundleName == bundle.bundleName }
        BundleTrace.emit(traceContext, BundleTraceEvent(
            "DRN_BUNDLE_DOWNLOAD_PLAN", "POINT",
            payload = mapOf("need_download_count" to needDownloadList.size, "main_need_download" to isMainNeedDownload)
        ))

        download(needDownloadList, bundle, callback)
    }

    /**
     * 返回drnBundleMeta中本地不存在的依赖包，key为bundleName，value为version
     */
    fun checkLocalDependencyBundle(drnBundleMeta: DrnBundleMeta?):  MutableMap<String, String> {
        // Returns an empty map when the meta or its dependencies are null; if two dependencies
        // share a name, the later one wins. The result has the shape loadTask expects for
        // unLoadBundleMap.
        val depsForMap = mutableMapOf<String, String>()
        drnBundleMeta?.dependencies?.forEach { dependency ->
            if (!LocalBundleManager.hasLocalBundle(dependency.bundleName, dependency.version)) {
                depsForMap[dependency.bundleName] = dependency.version
            }
        }
        return depsForMap
    }

    /**
     * Starts every download before awaiting any of them, so the transfers run concurrently. An
     * empty list completes at once and is reported as success.
     */
    suspend fun download(downloadModelList: List<DownloadModel>, response: SingleBundle,
                         callback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>){
        //下载主包和所有的依赖包
        val deferredList = downloadModelList.map {
            BundleDownloadManager.download(DRNBundleManager.context, it)
        }
        // awaitAll throws as soon as any deferred fails with an exception, which escapes this
        // method before either callback is called; ordinary failures come back as result codes
        // instead.
        val resultList = deferredList.awaitAll()
        // 找到第一个下载失败的bundle
        val failedResult = resultList.firstOrNull { it.code != BundleDownloadState.Success.code }
        if (failedResult != null) {
            failCallback(failedResult.errorTitle, "部分bundle下载失败, ${failedResult.message}", callback)
            // Local meta is refreshed on failure as well, because some downloads in the batch may
            // have finished and been written.
            LocalBundleManager.updateLocalMeta()
            return
        }
        LogUtils.fi("${response.bundleName}, 所有bundle都下载成功")
        successCallback(response, callback)
        BundleCleaner.recordUseTime(response)

        // 尝试触发分包预下载
        SubPackagePreDownloadHelper.tryPreDownload(response.bundleName, response.bundleVersion, DownloadSource.OpenPage.source)
        // The local meta refresh runs after the pre-download trigger on the success path, so the
        // meta reflects everything written by this batch.
        LocalBundleManager.updateLocalMeta()
    }

    /**
     * Reports PartDownloadFailed; a null errorTitle from the failed download falls back to the
     * status's own title.
     */
    fun failCallback(errorTitle: String?, errorMsg: String,
                     callback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>) {
        LogUtils.fe(errorMsg)
        callback.get()?.result {
            GetBundleStatus.PartDownloadFailed.run {
                this@result.code = code
                this@result.errorTitle = errorTitle ?: this.errorTitle
                this@result.message = errorMsg
            }
        }
    }

    /**
     * The returned data is rebuilt by MetaParser from the bundle's name and version rather than
     * taken from the query response, so it reflects what is stored locally after the downloads.
     */
    fun<T: BaseBundle> successCallback(response: T, callback: WeakReference<Function1<DRNBundleResult<DrnBundleMeta>, Unit>>) {
        callback.get()?.result {
            GetBundleStatus.Success.run {
                this@result.code = code
                this@result.message = "${response.bundleName}, 所有bundle都下载成功"
                this@result.data = MetaParser.getBundleListResult(response.bundleName, response.bundleVersion, false)
            }
        }
    }
}
