/*
 * Resolves one sub package of a locally installed main bundle and passes the outcome to a weakly
 * held callback, if that callback is still reachable. load checks local state first. A missing
 * main build fails, and a sub package already on disk succeeds at once. Otherwise load looks up
 * the sub package's entry in the main bundle's metadata. The download URL is then either assembled
 * from a configured rule URL or taken from a sub-package API, and both routes end in
 * downloadSubPackage, which awaits the download. Trace events go out on the caller's trace context
 * along the way, so each finished get is marked as ended or failed.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.core.loader.model.SubPackageParams
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.SubPackageInfo
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.SubPackageUrlBuilder
import com.draberio.bundle.manager.util.enableSubpackageUrlCombining
import com.draberio.bundle.manager.util.result
import com.draberio.bundle.manager.util.transToDRNSubPackageParam
import com.draberio.bundle.manager.util.transToDownloadModel

import java.lang.ref.WeakReference

/**
 * Holds no state of its own, so every input for a load comes from the params object passed in.
 */
internal class SubPackageLoader : IBundleLoader {

    /**
     * Any params type other than SubPackageParams throws before a trace event is emitted. The
     * checks run in a fixed order: main build, local sub package, then metadata entry.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is SubPackageParams) {
            throw IllegalArgumentException("Invalid params type for SubPackageParams")
        }
        
        LogUtils.fi("subPackageLoader", "start load sub package")

        val bundleName = params.bundleName
        val bundleVersion = params.bundleVersion
        val subPackageName = params.subPackageName
        val weakCallback = params.weakCallback
        val buildVersion = params.buildVersion
        val traceContext = params.traceContext

        BundleTrace.emit(traceContext, BundleTraceEvent("DRN_BUNDLE_GET", "START"))

        // The check includes buildVersion, so a main bundle with the same version but a different
        // build counts as missing and ends with LocalNoBundle.
        if (!LocalBundleManager.hasLocalBundleWithBuildVersion(bundleName, bundleVersion, buildVersion)) {
            LogUtils.fe("subPackageLoader", "local has no main bundle，$bundleName@$bundleVersion@$buildVersion")
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                    action = "POINT",
                    payload = mapOf("miss_reason" to "main_build_missing")
                )
            )
            reportGetFailure("BUNDLE_GET_" + GetBundleStatus.LocalNoBundle.code, traceContext)
            // If the callback has already been collected, get() returns null and no result is
            // delivered, but the trace events above have still been emitted.
            weakCallback.get()?.result {
                code = GetBundleStatus.LocalNoBundle.code
                errorTitle = GetBundleStatus.LocalNoBundle.errorTitle
                message = "本地没有当前build的主包"
            }
            return
        }
        
        // Both trace events here use a copy of the context with cacheHit = 1, and the original
        // context is left unchanged. The last argument to getSubPackageResult is true on this path
        // and false after a download.
        if (LocalBundleManager.hasLocalSubBundle(bundleName, bundleVersion, subPackageName)) {
            LogUtils.fi("subPackageLoader", "local has sub package, $bundleName@$bundleVersion, sub=$subPackageName")
            BundleTrace.emit(
                traceContext.copy(cacheHit = 1),
                BundleTraceEvent(markerBaseName = "DRN_BUNDLE_CACHE_HIT", action = "POINT")
            )
            BundleTrace.emit(traceContext.copy(cacheHit = 1), BundleTraceEvent(markerBaseName = "DRN_BUNDLE_GET", action = "END"))
            weakCallback.get()?.result {
                code = GetBundleStatus.Success.code
                message = "获取本地子包成功"
                data = MetaParser.getSubPackageResult(bundleName, bundleVersion, subPackageName, true)
            }
            return
        }
        
        // Reached only when the main build exists but the sub package is not stored locally. The
        // miss is recorded before either URL strategy runs.
        BundleTrace.emit(
            traceContext,
            BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                action = "POINT",
                payload = mapOf("miss_reason" to "subpackage_missing")
            )
        )

        // The safe calls fold a null bundle or a null subPackages list into meta == null. Either
        // case reports the same MainBundleHasNotSubPackageInfo status as a missing entry. Matching
        // is by name, and the first match wins.
        val mainBundle = LocalBundleManager.getLocalBundle(bundleName, bundleVersion, buildVersion)
        LogUtils.fi("loadSubPackage", "mainBundle = $mainBundle")
        val meta = mainBundle?.subPackages?.find { it.name == subPackageName }
        if (meta == null) {
            LogUtils.fe("loadSubPackage", "meta.json没有子包信息.")
            BundleTrace.emit(traceContext, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_QUERY", action = "FAIL", diagnosticCode = "BUNDLE_QUERY_SUB_META_NOT_FOUND"))
            reportGetFailure("BUNDLE_GET_" + GetBundleStatus.MainBundleHasNotSubPackageInfo.code, traceContext)
            params.weakCallback.get()?.result {
                code = GetBundleStatus.MainBundleHasNotSubPackageInfo.code
                errorTitle = GetBundleStatus.MainBundleHasNotSubPackageInfo.errorTitle
                message = "主包meta.json没有子包信息，${params.subPackageName}"
            }
            return
        }

        // Combining needs both a non-empty rule URL and the enableSubpackageUrlCombining switch.
        // For example, a non-empty rule URL with the switch off still goes through the API. The
        // query is traced as SKIP because no request is made on this path.
        val subPackageRuleUrl = DRNBundleManager.globalConfigHandler.subPackageRuleUrl
        if (subPackageRuleUrl.isNotEmpty() && enableSubpackageUrlCombining()) {
            LogUtils.fi("SubPackageLoader", "走拼接子包url逻辑")
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(markerBaseName = "DRN_BUNDLE_QUERY", action = "SKIP", payload = mapOf("strategy" to "combine"))
            )
            // 走包规则拼接
            combineSubPackageUrl(params, meta, traceContext)
        } else {
            LogUtils.fi("SubPackageLoader", "走api获取子包url逻辑")
            // 走api获取url
            loadSubPackage(params, meta, traceContext)
        }
    }

    /**
     * Fills the SubPackageInfo from the request params alone, since no server data exists on this
     * path, and then hands over to the shared download step.
     */
    private suspend fun combineSubPackageUrl(
        params: SubPackageParams,
        meta: DRNSubPackageMeta,
        context: BundleTraceContext
    ) {
        val bundleName = params.bundleName
        val bundleVersion = params.bundleVersion
        val subPackageName = params.subPackageName
        val weakCallback = params.weakCallback
        val buildVersion = params.buildVersion
        val subPackageInfo = SubPackageInfo().apply {
            this.bundleName = bundleName
            this.bundleVersion = bundleVersion
            this.buildVersion = buildVersion
            this.packageName = subPackageName
        }
        val subPackageRuleUrl = DRNBundleManager.globalConfigHandler.subPackageRuleUrl
        // A non-empty packageHash picks the hash-based URL, built from bundle name, sub package
        // name and hash. A null or empty hash falls back to the legacy builder, which uses
        // bundleVersion and buildVersion instead. Both builders get the fixed platform string
        // "android".
        val subPackageUrl = if (meta.packageHash?.isNotEmpty() == true) {
            SubPackageUrlBuilder.buildSubPackageUrl(
                subPackageRuleUrl,
                bundleName,
                subPackageName,
                meta.packageHash!!,
                "android"
            )
        } else {
            SubPackageUrlBuilder.buildSubPackageUrlLegacy(
                subPackageRuleUrl,
                bundleName,
                bundleVersion,
                buildVersion,
                subPackageName,
                "android"
            )
        }
        LogUtils.fi("SubPackageLoader", "subPackageUrl = $subPackageUrl")
        subPackageInfo.downloadURL = subPackageUrl
        // 走下载逻辑
        downloadSubPackage(
            subPackageInfo,
            meta,
            SubPackageSource.Combine,
            context,
            weakCallback
        )
    }

    /**
     * Marks the whole get as failed. Callers pass "BUNDLE_GET_" followed by a status or download
     * code as the diagnostic.
     */
    private fun reportGetFailure(reasonCode: String, context: BundleTraceContext) {
        BundleTrace.emit(context, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_GET", action = "FAIL", diagnosticCode = reasonCode))
    }

    /**
     * Shared final step for both URL strategies. It delivers exactly one result to the callback,
     * if the callback is still alive.
     */
    private suspend fun downloadSubPackage(
        subPackageInfo: SubPackageInfo,
        meta: DRNSubPackageMeta,
        source: SubPackageSource,
        context: BundleTraceContext,
        weakCallback: WeakReference<(DRNBundleResult<DRNSubPackageMeta>) -> Unit>
    ) {
        LogUtils.fi("downloadSubPackage", "start download sub package, ${subPackageInfo.bundleName}@${subPackageInfo.packageName}")
        // Success is traced on this copy with cacheHit = 0. The failure report below uses the
        // unmodified context parameter instead.
        val downloadContext = context.copy(cacheHit = 0)
        // reuse is true exactly when packageHash is non-empty, the same condition that picks the
        // hash-based URL in combineSubPackageUrl.
        val reuse = meta.packageHash?.isNotEmpty() == true
        LogUtils.fi(
            "downloadSubPackage",
            "reuse=$reuse, packageHash=${meta.packageHash}, md5=${meta.md5}, url=${subPackageInfo.downloadURL}"
        )
        val downloadModel = subPackageInfo.transToDownloadModel(
            meta,
            source,
            reuse
        )
        downloadModel.traceContext = downloadContext
        // await suspends this coroutine until the download manager reports a result.
        val result = BundleDownloadManager.downloadSub(
            DRNBundleManager.context,
            downloadModel
        ).await()

        // Only the exact Success code counts as success. Any other code is passed to the callback
        // unchanged and also forms the fail reason, so a download code of 5 is reported as
        // "BUNDLE_GET_5".
        if (result.code == BundleDownloadState.Success.code) {
            val msg = "${subPackageInfo.bundleName}@${subPackageInfo.packageName}, 子包下载成功"
            LogUtils.fi("downloadSubPackage", msg)
            BundleTrace.emit(downloadContext, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_GET", action = "END"))
            weakCallback.get()?.result {
                code = GetBundleStatus.Success.code
                message = msg
                // The returned metadata is read again through MetaParser using the names stored on
                // subPackageInfo, not taken from the download result.
                data = MetaParser.getSubPackageResult(subPackageInfo.bundleName, subPackageInfo.bundleVersion, subPackageInfo.packageName, false)
            }
        } else {
            LogUtils.fe(
                "downloadSubPackage", "failed, ${result.message}"
            )
            val code = result.code
            val message = result.message
            val failReason = "BUNDLE_GET_${code}"
            reportGetFailure(failReason, context)
            weakCallback.get()?.result {
                this.code = code
                this.errorTitle = result.errorTitle
                this.message = message
            }
        }
    }

    /**
     * API strategy: ask the server for the sub package list, pick the requested entry, and
     * download it with the metadata from the local main bundle.
     */
    private suspend fun loadSubPackage(
        params: SubPackageParams,
        meta: DRNSubPackageMeta,
        context: BundleTraceContext
    ) {
        BundleTrace.emit(context, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_QUERY", action = "START"))
        val response = BundleRepo().requestSubPackage(
            params.transToDRNSubPackageParam()
        )
        // This condition is true both for a null response and for any non-zero errno. A null
        // response is traced as errno -1, giving "BUNDLE_QUERY_SUB_-1", and its errmsg appears in
        // the message as the text "null".
        if (response?.errno != 0) {
            LogUtils.fe("loadSubPackage, response == null.")
            BundleTrace.emit(
                context,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_QUERY",
                    action = "FAIL",
                    diagnosticCode = "BUNDLE_QUERY_SUB_${response?.errno ?: -1}",
                    payload = mapOf("errno" to (response?.errno ?: -1))
                )
            )
            reportGetFailure("BUNDLE_GET_" + GetBundleStatus.SubPackageApiFailed.code, context)
            params.weakCallback.get()?.result {
                code = GetBundleStatus.SubPackageApiFailed.code
                errorTitle = GetBundleStatus.SubPackageApiFailed.errorTitle
                message = "获取分包接口失败，${response?.errmsg}"
            }
            return
        }
        // Past the check above, response is known to be non-null, so no safe call is needed here.
        val data = response.data
        // An empty or null sub package list fails here.
        if (data == null || data.subPackageList.isNullOrEmpty()) {
            LogUtils.fe("loadSubPackage", "response.data == null.")
            BundleTrace.emit(context, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_QUERY", action = "FAIL", diagnosticCode = "BUNDLE_QUERY_SUB_DATA_NULL"))
            reportGetFailure("BUNDLE_GET_" + GetBundleStatus.ApiDataIsNull.code, context)
            params.weakCallback.get()?.result {
                code = GetBundleStatus.ApiDataIsNull.code
                errorTitle = GetBundleStatus.ApiDataIsNull.errorTitle
                message = "分包接口data为null，${response.errmsg}"
            }
            return
        }
        val subPackageList = data.subPackageList ?: return
        // Matches on packageName against the requested sub package name. If the list holds
        // duplicates, the first match is used.
        val info = subPackageList.find {
            it.packageName == params.subPackageName
        }
        // Reuses the ApiDataIsNull status that an empty list also gets. The trace still tells the
        // two apart through the diagnostic code BUNDLE_QUERY_SUB_NOT_FOUND.
        if (info == null) {
            LogUtils.fe("loadSubPackage", "response.data.bundleList 没有子包信息.")
            BundleTrace.emit(context, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_QUERY", action = "FAIL", diagnosticCode = "BUNDLE_QUERY_SUB_NOT_FOUND"))
            reportGetFailure("BUNDLE_GET_" + GetBundleStatus.ApiDataIsNull.code, context)
            params.weakCallback.get()?.result {
                code = GetBundleStatus.ApiDataIsNull.code
                errorTitle = GetBundleStatus.ApiDataIsNull.errorTitle
                message = "分包接口没有子包信息，${response.errmsg}"
            }
            return
        }

        BundleTrace.emit(context, BundleTraceEvent(markerBaseName = "DRN_BUNDLE_QUERY", action = "END"))

        // The chosen entry takes its bundle identity from the response's top-level fields,
        // defaulting to "" and 0L when absent. These names later decide which local metadata
        // getSubPackageResult reads.
        info.bundleName = response.data?.bundleName ?: ""
        info.bundleVersion = response.data?.bundleVersion ?: ""
        info.buildVersion = response.data?.buildVersion ?: 0L
        // 走下载逻辑
        downloadSubPackage(
            info,
            meta,
            SubPackageSource.Api,
            context,
            params.weakCallback
        )
    }
}
