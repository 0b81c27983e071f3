/*
 * Resolves a requested main bundle from local storage where possible and otherwise hands off to
 * loadTask. load runs the local copy through a chain of checks: presence, RN version match,
 * minimum version and a parseable meta.json. Each failed check emits a DRN_BUNDLE_CACHE_MISS trace
 * with its own miss_reason before falling back. When every check passes, missing dependencies
 * decide between serving the local copy and loading the dependencies.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.BundleUpdater
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.batch.MinVersionHelper
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.core.loader.model.MainBundleParams
import com.draberio.bundle.manager.core.loader.storage.SingleDataStore
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.OpenBundleInfo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.result

/**
 * One of the IBundleLoader implementations; loadTask is inherited from AbsBundleLoader.
 */
internal class MainBundleLoader: AbsBundleLoader(), IBundleLoader {

    override suspend fun load(params: BundleLoadParams) {
        // Only MainBundleParams is accepted; any other type throws here before the SingleDataStore
        // entry is touched.
        if (params !is MainBundleParams) {
            throw IllegalArgumentException("Invalid params type for MainBundleParams")
        }
        val bundleName = params.bundleName
        val version = params.version
        val minVersion = params.minVersion
        val weakCallback = params.weakCallback
        val lockBundle = params.isLockBundle
        val traceContext = params.traceContext

        // Runs before any check, so the entry is removed on every path, cache hit or miss alike.
        SingleDataStore.deleteSingleBundle(bundleName)
        // 是否有本地可用bundle
        LocalBundleManager.also { bundleManager ->
            val bundleVersion = if (bundleManager.hasLocalBundle(bundleName, version)) {
                LogUtils.fi("BundleLoader.load, 本地已有$bundleName@$version")
                // An empty requested version resolves to whatever getHighestVersion returns, so
                // the checks and the meta path below work with a concrete version directory.
                version.ifEmpty {
                    bundleManager.getHighestVersion(bundleName)
                }
            } else {
                LogUtils.fi("BundleLoader.load, bundleManager还没有ready，或本地还没有$bundleName@$version")
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                        action = "POINT",
                        payload = mapOf("miss_reason" to "main_missing")
                    )
                )
                loadTask(bundleName, version, weakCallback, isLockBundle = lockBundle, traceContext = traceContext)
                // return@load leaves the whole suspend function from inside the inline also block,
                // so none of the later checks run.
                return@load
            }
            // On an RN version mismatch the local copy is deleted and local meta refreshed before
            // loadTask, so that version is not reused.
            if (!bundleManager.checkSourceRnVersion(bundleName, bundleVersion)) {
                LogUtils.fi("BundleLoader.load, delete bundle & updateLocalMeta")
                BundleCleaner.deleteBundle(bundleName, bundleVersion)
                bundleManager.updateLocalMeta()
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                        action = "POINT",
                        payload = mapOf("miss_reason" to "rn_version_mismatch")
                    )
                )
                loadTask(bundleName, version, weakCallback, isLockBundle = lockBundle, traceContext = traceContext)
                return@load
            }
            // Locked bundles skip the minimum-version check, so an older locked copy can still be
            // served; on failure the local copy is kept, unlike the RN and meta failures.
            if (!lockBundle && !MinVersionHelper.checkMinVersion(bundleName, bundleVersion, minVersion)) {
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                        action = "POINT",
                        payload = mapOf("miss_reason" to "version_too_low")
                    )
                )
                loadTask(bundleName, version, weakCallback, isLockBundle = lockBundle, traceContext = traceContext)
                return@load
            }
            // Built from the resolved version, e.g. bundle "home" at "1.0.0" gives <bundles
            // path>/home/1.0.0/meta.json.
            val bundlePath =
                "${BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)}/${bundleName}/${bundleVersion}/meta.json"
            val bundleMeta = MetaParser.convertMetaJsonToBean(bundlePath)
            /**
             * 本地meta解析问题
             * 1. meta.json解析失败，删除bundle目录
             * 2. meta.json不存在，删除bundle目录
             */
            if (bundleMeta == null) {
                LogUtils.fe("BundleLoader.load, mainMeta == null")
                // A missing or unparseable meta.json leaves the directory unusable, so it is
                // deleted and local meta refreshed before loading again.
                BundleCleaner.deleteBundle(bundleName, bundleVersion)
                bundleManager.updateLocalMeta()

                LogUtils.fi("delete bundle, $bundleName@$bundleVersion")
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                        action = "POINT",
                        payload = mapOf("miss_reason" to "meta_invalid")
                    )
                )
                loadTask(bundleName, version, weakCallback, isLockBundle = lockBundle, traceContext = traceContext)
                return@load
            }

            // 取出依赖，再次检查是否有本地可用bundle
            val dependentBundlesList = checkLocalDependencyBundle(bundleMeta)
            // An empty list means every dependency named in the meta is available locally, so the
            // bundle is served from cache.
            if (dependentBundlesList.isEmpty()) {
                LogUtils.fi("BundleLoader.load, 本地已有全部依赖bundle")
                // cacheHit = 1 is set only on a copy of the trace context, and only for this hit
                // event.
                BundleTrace.emit(
                    traceContext.copy(cacheHit = 1),
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_CACHE_HIT",
                        action = "POINT"
                    )
                )
                // If the caller's callback has been collected, no result is delivered, but the
                // use-time record and update check below still run.
                weakCallback.get()?.result {
                    code = GetBundleStatus.Success.code
                    message = "获取本地bundle包"
                    data = MetaParser.getBundleListResult(bundleName, bundleVersion, true)
                }
                BundleCleaner.recordUseTime(bundleMeta)
                if (LockBundleSp.isLockBuild(bundleName).not()) {
                    // Gated by LockBundleSp's locked-build flag, not by the lockBundle parameter,
                    // which is passed on to the update check.
                    BundleUpdater.checkUpdateSingleBundle(bundleName, lockBundle, OpenBundleInfo(bundleVersion, bundleMeta.buildMeta.buildVersion))
                } else {
                    LogUtils.fi("cur bundle is locked build. don`t need update!")
                }
            } else {
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_CACHE_MISS",
                        action = "POINT",
                        payload = mapOf("miss_reason" to "dependency_missing")
                    )
                )
                // Unlike the earlier misses, this passes the resolved version and the list of
                // missing dependencies rather than the requested version.
                loadTask(bundleName, bundleVersion, weakCallback, dependentBundlesList, lockBundle, traceContext)
            }
        }
    }
}
