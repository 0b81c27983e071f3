/*
 * Locks a bundle to a specific version, or to a specific build of that version, and downloads
 * whatever is missing before the lock is saved. loadAndLockBundle first checks local storage: if
 * the target is present and all dependencies named in its parsed meta are present too, the lock is
 * saved at once. Otherwise it asks BundleRepo for the lock bundle, queues the main bundle and its
 * dependencies that are absent locally, and hands them to download. download runs them in parallel
 * and saves the lock only if every one succeeds. The lock is recorded in LockBundleSp, and
 * LocalBundleManager is refreshed after downloads or deletions.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.DownloadModel
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.debugpanel.UrlAction
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BundleInfo
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.toDownloadModel
import com.draberio.bundle.manager.util.toast
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope

object LockBundleLoader {

    private suspend fun download(
            downloadModels: ArrayList<DownloadModel>,
            singleBundle: SingleBundle, action: UrlAction, msg: String) {
        // Each download starts immediately, so all models download concurrently and are only
        // joined by awaitAll below.
        val deferList = ArrayList<Deferred<BundleDownloadResult>>()
        downloadModels.forEach {
            deferList.add(BundleDownloadManager.download(DRNBundleManager.getContext(), it))
        }
        // A single non-success code aborts the lock, though bundles that did download stay on
        // disk. An empty model list gives an empty result list, so any is false and the lock is
        // saved without downloading.
        if (deferList.awaitAll().any { it.code != BundleDownloadState.Success.code }) {
            LogUtils.fe("${singleBundle.bundleName}, 部分bundle下载失败")
            "锁build失败".toast()
            //bundle下载失败
            LocalBundleManager.refresh()
            return
        }

        LogUtils.fi("${singleBundle.bundleName}, 所有bundle都下载成功")

        // The build version is stored only for LockBuildVersion, so a LockVersion lock saves null
        // here.
        val version = singleBundle.run {
            if (action == UrlAction.LockBuildVersion) buildVersion else null
        }
        // The lock uses the name, version and build reported by the server response, not the
        // values from the request.
        LockBundleSp.saveLockBundle(singleBundle.bundleName, singleBundle.bundleVersion, version)
        "已锁定bundle：$msg".toast()
        LocalBundleManager.refresh()
    }

    /**
     * Running inside coroutineScope lets every failure branch leave with return@coroutineScope
     * while the parallel downloads stay tied to this call.
     */
    suspend fun loadAndLockBundle(bundleInfo: LockBundleRequest.() -> Unit, action: UrlAction) {
        coroutineScope {

            // The caller's lambda fills the request's bundleName, bundleVersion and buildVersion
            // fields.
            val request = LockBundleRequest().apply { bundleInfo(this) }

            val bundleName = request.bundleName
            val bundleVersion = request.bundleVersion
            val buildVersion = request.buildVersion

            val result = when (action) {
                UrlAction.LockVersion -> {
                    Pair(
                            "$bundleName@$bundleVersion",
                            LocalBundleManager.isBundleExist(bundleName, bundleVersion)
                    )
                }
                UrlAction.LockBuildVersion -> {
                    Pair(
                            "$bundleName@$bundleVersion@$buildVersion",
                            LocalBundleManager.isBuildBundleExist(buildVersion, bundleName, bundleVersion)
                    )
                }
                else -> {
                    LogUtils.fe("action not match.")
                    // Any other action ends the call without locking or downloading.
                    return@coroutineScope
                }
            }

            val msg = result.first
            var versionLocal = false
            if (result.second) {
                LogUtils.fi("本地有这个bundle，$msg")
                versionLocal = true
            }

            // The loop body runs at most once: each path either returns or breaks.
            while (versionLocal) {
                val noNeedDownloadDepend = LinkedHashMap<String, String>()
                val config = MetaParser.parseMeta(bundleName, bundleVersion)
                // An unparseable meta causes the local bundle to be deleted, so a later attempt
                // will take the download path.
                if (config == null) {
                    LogUtils.fe("BundleLoader.load, mainMeta == null")
                    BundleCleaner.deleteBundle(bundleName, bundleVersion)
                    LocalBundleManager.refresh()
                    LogUtils.fi("delete bundle, $bundleName@$bundleVersion")
                    "meta.json解析失败".toast()
                    return@coroutineScope
                }

                // 1、取出未下载的依赖bundle
                val dependencies = LinkedHashMap<String, String>()
                // Only dependencies whose exact version is absent locally are collected; a null
                // dependency list collects nothing.
                config.dependencies?.forEach { item ->
                    if (!LocalBundleManager.isBundleExist(item.bundleName, item.version)) {
                        dependencies[item.bundleName] = item.version
                    }
                }
                noNeedDownloadDepend.putAll(dependencies)
                // 2、需要下载的依赖bundle为空，直接锁定本地bundle返回
                if (noNeedDownloadDepend.isEmpty()) {
                    LogUtils.fi("LockBundleLoader.load, 本地已有全部依赖bundle")
                    // As in download, the build version is kept only for LockBuildVersion.
                    val bVersion = buildVersion.takeIf {
                        action == UrlAction.LockBuildVersion
                    }
                    LockBundleSp.saveLockBundle(bundleName, bundleVersion, bVersion)
                    "已锁定bundle：$msg".toast()
                    return@coroutineScope
                } else {
                    // 3、有依赖bundle需要下载，break跳出当前while循环
                    break
                }
            }

            // 进入到这里：
            // 1、有依赖bundle需要下载
            // 2、本地没有要锁定的bundle
            // 都需要请求接口，下载缺少的bundle

            LogUtils.fi("loadAndUnlockBundle, start request lock bundle")

            // Reached when the target is absent locally or at least one dependency is missing.
            val bundles = BundleRepo().getLockBundle(request)

            val singleBundle = bundles.run {
                // A null response, a non-zero errno or null data all end the call after a toast.
                if (this != null && this.errno == 0 && this.data != null) {
                    this.data
                } else {
                    LogUtils.fe("loadTask, response == null.")
                    "getLockBundle接口失败或者data为null".toast()
                    return@coroutineScope
                }
            } ?: run {
                LogUtils.fe("getLockBundle接口返回data = null")
                return@coroutineScope
            }

            val downloadModels = ArrayList<DownloadModel>()
            // The main bundle is queued only when that exact build is not already stored.
            if (!LocalBundleManager.isBuildBundleExist(singleBundle.buildVersion,
                            singleBundle.bundleName, singleBundle.bundleVersion)) {
                val model = DownloadModel().apply {
                    this.bundleName = singleBundle.bundleName
                    this.bundleVersion = singleBundle.bundleVersion
                    this.downloadUrl = singleBundle.downloadURL
                    this.md5 = singleBundle.md5
                    this.status = singleBundle.status
                    this.buildVersion = singleBundle.buildVersion
                }
                downloadModels.add(model)
            }

            singleBundle.dependenciesBundleList?.run {
                val lst = ArrayList<BundleInfo>()
                // 过滤已经下载了的依赖
                forEach {
                    // Dependencies already present at the given version are skipped, so only
                    // missing ones are downloaded.
                    if (!LocalBundleManager.isBundleExist(it.bundleName, it.bundleVersion)) {
                        lst.add(it)
                    }
                }

                // 将依赖的包信息封装在对应的DownloadModel中
                lst.forEach {
                    downloadModels.add(it.toDownloadModel())
                }
            }

            // Saving the lock and refreshing the local registry happen inside download once all
            // results are in.
            download(downloadModels, singleBundle, action, msg)
        }
    }
}
