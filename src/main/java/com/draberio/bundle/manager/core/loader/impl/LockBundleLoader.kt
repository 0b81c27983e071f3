/*
 * Locks a bundle to a requested version, or to a version plus build version, as described by a
 * LockBundleRequest. If the bundle and all its dependencies are already local, the lock is written
 * straight to LockBundleSp. Otherwise the lock bundle is requested from BundleRepo, whatever the
 * response lists that is missing locally is downloaded, and the lock is written only after every
 * download succeeds. The work runs on the IO dispatcher with exceptionHandler attached, and most
 * outcomes end with a toast.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.SubPackagePreDownloadHelper
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.debugpanel.UrlAction
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BundleInfo
import com.draberio.bundle.manager.model.LockBundleRequest
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.showShortToast
import com.draberio.bundle.manager.util.transToDownloadModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.withContext

internal class LockBundleLoader : AbsBundleLoader(), IBundleLoader {

    /**
     * Rejects any params other than a LockBundleRequest with IllegalArgumentException before any
     * work starts.
     */
    override suspend fun load(params: BundleLoadParams) {
        if (params !is LockBundleRequest) {
            throw IllegalArgumentException("Invalid params type for LockBundleRequest")
        }
        loadAndLockBundle(params.urlAction, params)
    }

    private suspend fun loadAndLockBundle(action: UrlAction, lockBundleInfo: LockBundleRequest) =
        withContext(Dispatchers.IO + exceptionHandler) {
            val bundleName = lockBundleInfo.bundleName
            val bundleVersion = lockBundleInfo.bundleVersion
            val buildVersion = lockBundleInfo.buildVersion

            val key: String
            val hasBundle: Boolean
            when (action) {
                UrlAction.LockVersion -> {
                    key = "$bundleName@$bundleVersion"
                    hasBundle = LocalBundleManager.hasLocalBundle(bundleName, bundleVersion)
                }

                UrlAction.LockBuildVersion -> {
                    key = "$bundleName@$bundleVersion@$buildVersion"
                    hasBundle = LocalBundleManager.hasLocalBundleWithBuildVersion(bundleName, bundleVersion, buildVersion)
                }

                else -> {
                    LogUtils.fe("action not match.")
                    return@withContext
                }
            }

            // The local check depends on the action: LockVersion matches on name and version,
            // while LockBuildVersion also requires the build version.
            if (hasBundle) {
                LogUtils.fi("本地有这个bundle，$key")
                val needDownloadBundleMap = linkedMapOf<String, String>()
                val mainMeta = MetaParser.covertBundleMeta(bundleName, bundleVersion)
                // Meta that cannot be parsed makes the local copy unusable, so it is deleted and
                // the local meta refreshed. The method then returns without trying the network
                // path.
                if (mainMeta == null) {
                    LogUtils.fe("BundleLoader.load, mainMeta == null")
                    BundleCleaner.deleteBundle(bundleName, bundleVersion)
                    LocalBundleManager.updateLocalMeta()
                    LogUtils.fi("delete bundle, $bundleName@$bundleVersion")
                    showShortToast("meta.json解析失败")
                    return@withContext
                }
                // The map is only tested for emptiness. If any dependency is missing, control
                // falls through to the network request instead of downloading these entries.
                needDownloadBundleMap.putAll(checkLocalDependencyBundle(mainMeta))
                if (needDownloadBundleMap.isEmpty()) {
                    LogUtils.fi("LockBundleLoader.load, 本地已有全部依赖bundle")
                    // The build version is stored only for a build-version lock; a LockVersion
                    // lock passes null.
                    val version: Long? = if (action == UrlAction.LockBuildVersion) buildVersion else null
                    LockBundleSp.lockBundle(bundleName, bundleVersion, version)
                    showShortToast("已锁定bundle：$key")
                    SubPackagePreDownloadHelper.executePreDownload(bundleName, bundleVersion, "lockBundle")
                    return@withContext
                }
            }

            LogUtils.fi("loadAndUnlockBundle, start request lock bundle")
            val bundleRepo = BundleRepo()
            val response = bundleRepo.requestLockBundle(lockBundleInfo)
            // A null response, a nonzero errno or null data aborts with a toast, and nothing is
            // locked.
            if (response == null || response.errno != 0 || response.data == null) {
                LogUtils.fe("loadTask, response = $response")
                showShortToast("getLockBundle接口失败, response = $response")
                return@withContext
            }

            val resData = response.data
            if (resData == null) {
                LogUtils.fe("getLockBundle接口返回data = null")
                return@withContext
            }

            val downloadList = mutableListOf<DownloadModel>()
            // The main bundle is queued only when its exact build is absent. Dependencies are
            // matched on name and version alone, so a local dependency with any build counts as
            // present.
            if (!LocalBundleManager.hasLocalBundleWithBuildVersion(
                    resData.bundleName, resData.bundleVersion, resData.buildVersion
                )
            ) {
                val model = DownloadModel().apply {
                    this.bundleName = resData.bundleName
                    this.bundleVersion = resData.bundleVersion
                    this.downloadUrl = resData.downloadURL
                    this.md5 = resData.md5
                    this.status = resData.status
                    this.buildVersion = resData.buildVersion
                }
                downloadList.add(model)
            }
            resData.dependenciesBundleList?.filter {
                !LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion)
            }?.forEach {
                downloadList.add(it.transToDownloadModel(DownloadSource.OpenPage))
            }

            // The key passed on comes from the request, so the toast shows the requested
            // identifiers.
            download(downloadList, resData, action, key)
        }

    private suspend fun download(
        downloadList: MutableList<DownloadModel>,
        resData: SingleBundle,
        urlAction: UrlAction,
        key: String,
    ) {
        // All downloads start together, and awaitAll waits for every one of them. If any result's
        // code is not Success, nothing is locked and only the local meta is refreshed. An empty
        // list yields no results, so the lock proceeds with nothing downloaded.
        downloadList.map {
            BundleDownloadManager.download(DRNBundleManager.context, it)
        }.awaitAll().firstOrNull { it.code != BundleDownloadState.Success.code }?.let {
            LogUtils.fe("${resData.bundleName}, 部分bundle下载失败")
            showShortToast("锁build失败")
            LocalBundleManager.updateLocalMeta()
            return
        }
        LogUtils.fi("${resData.bundleName}, 所有bundle都下载成功")
        // Only a build-version lock pins the build version
        val buildVersion: Long? = when (urlAction) {
            UrlAction.LockBuildVersion -> {
                resData.buildVersion
            }
            else -> {
                null
            }
        }
        // The lock uses the bundle name and version from the response data.
        LockBundleSp.lockBundle(resData.bundleName, resData.bundleVersion, buildVersion)
        showShortToast("已锁定bundle：$key")

        SubPackagePreDownloadHelper.executePreDownload(resData.bundleName, resData.bundleVersion, "lockBundle")
        // Local meta is refreshed after the lock is written and the sub-package pre-download has
        // been started.
        LocalBundleManager.updateLocalMeta()
    }
}
