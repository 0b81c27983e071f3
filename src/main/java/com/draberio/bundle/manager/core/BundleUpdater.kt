/*
 * Checks one bundle against the server's single-bundle metadata and downloads whatever is missing
 * locally, on a GlobalScope coroutine on the IO dispatcher. checkUpdateSingleBundle fetches the
 * metadata, compares the main bundle and each listed dependency with local copies by version and
 * build version, and collects DownloadModel entries. download then starts them all in parallel and
 * waits for every one. The engine broadcast of status 1 and the sub-package pre-download happen
 * only after every download succeeds, and the broadcast also needs a forced update of an unlocked
 * bundle. The Deferred result is false whenever nothing was downloaded.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.model.OpenBundleInfo
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.DRNBundleBroadcastUtil
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.transToDownloadModel
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

/**
 * desc     : 更新单个bundle
 */
object BundleUpdater {

    /**
     * 检查单个bundle的更新
     */
    fun checkUpdateSingleBundle(
        bundleName: String,
        isLockBundle: Boolean = false,
        openBundleInfo: OpenBundleInfo? = null
    ): Deferred<Boolean> = GlobalScope.async(Dispatchers.IO + exceptionHandler) {
        // The second argument is an empty string, and the OpenPageAsync source tag is reused for
        // every download model built below.
        val meta = BundleRepo().requestSingleBundle(
            bundleName,
            "",
            DownloadSource.OpenPageAsync,
            openBundleInfo
        )
        // A null response and a nonzero errno both end the check with false before any download is
        // planned.
        if (meta == null || meta.errno != 0) {
            LogUtils.fe("checkUpdateSingleBundle, fetch 接口response = null")
            return@async false
        }

        val data = meta.data ?: run {
            LogUtils.fe("checkUpdateSingleBundle, fetch接口response.data = null")
            return@async false
        }

        val downloadList = mutableListOf<DownloadModel>()

        var forceUpdate = false

        if (LocalBundleManager.hasLocalBundle(
                bundleName, data.bundleVersion
            )
        ) {
            // This version exists locally but not this build: a forced update downloads it now,
            // otherwise saveCoverBundleInfo records it and the check returns false without looking
            // at dependencies.
            if (!LocalBundleManager.hasLocalBundleWithBuildVersion(
                    bundleName, data.bundleVersion, data.buildVersion
                )
            ) {
                if (data.forceUpdate == 1) {
                    downloadList.add(data.transToDownloadModel(DownloadSource.OpenPageAsync))
                    forceUpdate = true
                } else {
                    LogUtils.fi("check update 本地没有这个build的包，${data.bundleName}， 下次启动时再处理")
                    BundleCleaner.saveCoverBundleInfo(
                        data.bundleName, data.bundleVersion
                    )

                    return@async false
                }
            } else {
                LogUtils.fi("本地已经有这个buildVersion的bundle，${data.bundleName}")
            }
        } else {
            // No local copy of this version exists, so it is always downloaded; forceUpdate here
            // only decides whether the engine is notified later.
            downloadList.add(data.transToDownloadModel(DownloadSource.OpenPageAsync))
            if (data.forceUpdate == 1) {
                forceUpdate = true
            }
        }

        // 本地缺少对应buildVersion的依赖bundle一并下载
        data.dependenciesBundleList?.forEach {
            // Dependencies get the same version and build check but ignore forceUpdate, so a main
            // bundle already at its build with one dependency missing gives one download with
            // forceUpdate false, hence no broadcast.
            if (LocalBundleManager.hasLocalBundle(
                    it.bundleName,
                    it.bundleVersion
                )
            ) {
                if (!LocalBundleManager.hasLocalBundleWithBuildVersion(
                        it.bundleName,
                        it.bundleVersion,
                        it.buildVersion
                    )
                ) {
                    downloadList.add(it.transToDownloadModel(DownloadSource.OpenPageAsync))
                } else {
                    LogUtils.fi("本地已经有这个buildVersion的bundle，${it.bundleName}")
                }
            } else {
                downloadList.add(it.transToDownloadModel(DownloadSource.OpenPageAsync))
            }
        }

        return@async download(downloadList, data, forceUpdate, isLockBundle)
    }

    private suspend fun download(
        downloadList: List<DownloadModel>,
        data: SingleBundle,
        forceUpdate: Boolean,
        isLockBundle: Boolean
    ): Boolean {
        // An empty list, for example when the main bundle and all dependencies are already at
        // their builds, returns false.
        if (downloadList.isEmpty()) {
            LogUtils.fi("checkUpdateSingleBundle, 没有需要下载的bundle")
            return false
        }
        // Every download is started before any is awaited, so they run concurrently.
        val list = downloadList.map {
            BundleDownloadManager.download(
                DRNBundleManager.context, it
            )
        }.awaitAll()
        // The first non-success code refreshes local meta and returns true at once, so a partial
        // download gets no broadcast and no sub-package pre-download.
        list.forEach {
            if (it.code != BundleDownloadState.Success.code) {
                LogUtils.fe("${data.bundleName}, 部分bundle下载失败")
                LocalBundleManager.updateLocalMeta()
                return true
            }
        }
        LogUtils.fi("${data.bundleName}, 所有需要更新的bundle都下载成功")
        // A lock request suppresses the broadcast even when the server forces the update.
        if (isLockBundle.not() && forceUpdate) {
            LogUtils.fi("${data.bundleName}, forceUpdate == 1，需要通知引擎 ")
            DRNBundleBroadcastUtil.sendBroadcast(
                DRNBundleManager.context,
                "status" to 1,
                "bundleName" to data.bundleName
            )
        } else {
            LogUtils.fi("${data.bundleName}, 不需要通知引擎 ")
        }

        SubPackagePreDownloadHelper.executePreDownload(
            bundleName = data.bundleName,
            bundleVersion = data.bundleVersion,
            source = DownloadSource.OpenPageAsync.source
        )

        // Local meta is refreshed on both the failure and the success path once the downloads have
        // finished.
        LocalBundleManager.updateLocalMeta()

        return true
    }
}
