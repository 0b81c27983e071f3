/*
 * Resolves a named bundle for a caller: it uses a verified local copy when there is one, and
 * otherwise asks a remote service for the bundle and downloads it together with its dependencies.
 * loadBase checks local storage first. If the local copy fails its check, loadBase deletes it and
 * falls back to loadTask. loadTask picks one of two ways to build a download list, depending on
 * whether a filter map was passed. Both ways end in download, which runs the whole list at once
 * and reports a single result. Each outcome goes through a weakly held callback, so the result is
 * silently dropped once the caller's function has been collected.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.preset.PresetBundleProcessor
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.runCallback
import com.draberio.bundle.manager.util.toDownloadModel

import java.lang.ref.WeakReference

import kotlinx.coroutines.awaitAll

internal object BundleLoader {

    /**
     * Checks local storage first and only goes to the network when the local copy fails its check.
     * When nothing is stored locally, it processes preset bundles and may look again once.
     */
    suspend fun loadBase(
        bundleName: String,
        needAssetRevise: Boolean,
        callback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        if (LocalBundleManager.hasLocalBundle(bundleName, "")) {
            LogUtils.fi("BundleLoader.loadBase, 本地已有$bundleName")

            // 本地bundle版本
            val localVersion = LocalBundleManager.getHighestVersion(bundleName)

            // 本地bundle校验
            if (LocalBundleManager.checkSourceRnVersion(bundleName, localVersion)) {
                // Use time is recorded only on the verified-local path, before the caller is told
                // it succeeded.
                BundleCleaner.recordUseTime(bundleName, localVersion)

                // When the weak reference has been cleared, get returns null and no result is
                // delivered; the same pattern is used for every callback below.
                callback.get()?.let { function ->
                    runCallback(function) {
                        code = GetBundleStatus.Success.code
                        message = GetBundleStatus.Success.errorTitle
                        data = MetaParser.getBundleListResult(
                            bundleName,
                            localVersion,
                            false
                        )
                    }
                }
                return
            }

            // 校验失败, 删除本地bundle
            LogUtils.fi("BundleLoader.load, delete bundle & updateLocalMeta")
            // The bad version is deleted and local metadata is refreshed before the remote fetch,
            // so later lookups do not see the removed version.
            BundleCleaner.deleteBundle(bundleName, localVersion)
            LocalBundleManager.updateLocalMeta()

            // 继续走拉bundle流程
            loadTask(bundleName, callback = callback)
            return
        }

        // 本地没有资源
        LogUtils.fi("BundleLoader.loadBase, 本地还没有$bundleName")

        //下发的内置包
        PresetBundleProcessor().handle()

        //处理内置包后重新加载基础包
        if (needAssetRevise) {
            // Passing false caps this at one retry. If preset processing produced the bundle, the
            // second pass takes the local branch; otherwise it reports LocalNoBundle.
            loadBase(bundleName, false, callback)
        } else {
            callback.get()?.let { function ->
                runCallback(function) {
                    code = GetBundleStatus.LocalNoBundle.code
                    errorTitle = GetBundleStatus.LocalNoBundle.errorTitle
                    message = GetBundleStatus.LocalNoBundle.errorTitle
                }
            }
            return
        }
    }

    // 拉取Bundle任务
    suspend fun loadTask(
        bundleName: String,
        versionName: String = "",
        callback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>,
        needFilter: Map<String, Int>? = null, //自定义业务放入bundle当过滤用
        needResolveLock: Boolean = false
    ) {
        LogUtils.fi("loadTask, bundleName = $bundleName")

        // 请求远端接口并处理
        val response = BundleRepo().requestSingleBundle(bundleName, versionName, DownloadSource.OpenPage)
        // A missing response and a nonzero errno both count as failure. The code falls back to
        // SingleQueryApiFailed only when the response itself is null, so a nonzero errno is passed
        // on as the result code.
        if (response == null || response.errno != 0) {
            LogUtils.fe("loadTask, response == null.")

            callback.get()?.let { function ->
                runCallback(function) {
                    code = response?.errno ?: GetBundleStatus.SingleQueryApiFailed.code
                    // The status's errorTitle is used as a format template with errmsg as its
                    // argument, which is null when there is no response.
                    errorTitle = String.format(GetBundleStatus.SingleQueryApiFailed.errorTitle, response?.errmsg)
                    message =
                        response?.errmsg ?: GetBundleStatus.SingleQueryApiFailed.errorTitle
                }
            }
            return
        }

        // 没有过滤规则时下载主bundle及依赖包, 否则只下载过滤出的依赖包
        if (needFilter == null) {
            // No filter means the main bundle plus any missing dependencies are downloaded; a
            // filter means only the named dependencies are.
            response.data?.let { downloadNoMainBundle(it, callback) }
        } else {
            response.data?.let { single ->
                downloadHaveMainBundle(single, needFilter, callback, needResolveLock)
            }
        }
    }

    /**
     * 不过滤, 下载主bundle及本地缺失的依赖包
     */
    suspend fun downloadNoMainBundle(single: SingleBundle, callback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>) {
        val totalNeedUpdateBundle = ArrayList<DownloadModel>()

        // 主bundle处理
        val singleBundleDownloadModel = DownloadModel().apply {
            bundleName = single.bundleName
            bundleVersion = single.bundleVersion
            downloadUrl = single.downloadURL
            md5 = single.md5
            status = single.status
            buildVersion = single.buildVersion
        }
        totalNeedUpdateBundle.add(singleBundleDownloadModel)

        // 依赖包处理
        single.dependenciesBundleList?.let { dependencies ->
            val filter = dependencies.filter {
                // A dependency is skipped only if that exact name and version is already stored.
                // For example, with dependencies A@1 (stored) and B@2 (missing), the list becomes
                // [main, B@2].
                LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion).not()
            }

            filter.forEach {
                val depsBundleDownloadModel: DownloadModel = toDownloadModel(it)
                totalNeedUpdateBundle.add(depsBundleDownloadModel)
            }
        }

        // Bundle下载
        download(totalNeedUpdateBundle, single, callback)
    }

    /**
     * Only the keys of needFilter are read, and the main bundle is not downloaded. Example: keys
     * {X, Y} with dependencies [X, Z] download only X. With no matching names, the list is empty,
     * download reports success, and the update check still runs.
     */
    suspend fun downloadHaveMainBundle(
        single: SingleBundle,
        needFilter: Map<String, Int>,
        callback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>,
        needResolveLock: Boolean
    ) {
        val totalNeedUpdateBundle = ArrayList<DownloadModel>()

        // 只下载needFilter中指定名字的依赖包
        for (entry in needFilter) {
            // Only the first dependency with a matching name is taken, and a key with no match is
            // ignored.
            single.dependenciesBundleList
                ?.firstOrNull { it.bundleName == entry.key }
                ?.let { totalNeedUpdateBundle.add(toDownloadModel(it)) }
        }

        // Bundle下载
        download(totalNeedUpdateBundle, single, callback)

        // needLock is true when the bundle is not a locked build. The update check runs after
        // download returns, whether or not the download failed.
        val needLock = single.bundleName.let {
            LockBundleSp.isLockBuild(it).not()
        }
        if (needLock) {
            BundleUpdater.checkUpdateSingleBundle(
                bundleName = single.bundleName,
                isLockBundle = needResolveLock
            )
        } else {
            LogUtils.fi("cur bundle is locked build. don`t need update!")
        }
    }

    //通过bundle下载管理器处理下载逻辑
    suspend fun download(
        downloadModels: ArrayList<DownloadModel>,
        response: SingleBundle,
        callback: WeakReference<(DRNBundleResult<DrnBundleMeta>) -> Unit>
    ) {
        // Every download is started before any is awaited, so they run concurrently. awaitAll
        // rethrows the first exception thrown by any of them, and in that case no callback fires
        // here.
        val results = downloadModels.map {
            //Bundle下载管理器
            BundleDownloadManager.download(DRNBundleManager.context, it)
        }.awaitAll()

        //筛选下载失败的
        if (results.any { it.code != BundleDownloadState.Success.code }) {
            val result = results.firstOrNull { it.code != BundleDownloadState.Success.code }
            val errorMsg = "部分bundle下载失败, ${result?.message}"
            LogUtils.fe(errorMsg)

            callback.get()?.let { function ->
                runCallback(function) {
                    code = GetBundleStatus.PartDownloadFailed.code
                    errorTitle = result?.errorTitle ?: GetBundleStatus.PartDownloadFailed.errorTitle
                    message = errorMsg
                }
            }
            LocalBundleManager.updateLocalMeta()
            return
        }

        // Bundle全部下载成功
        LogUtils.fi("${response.bundleName}, 所有bundle都下载成功")

        callback.get()?.let { function ->
            runCallback(function) {
                code = GetBundleStatus.Success.code
                message = "${response.bundleName}, 所有bundle都下载成功"
                // The result describes the main bundle's name and version from the response, even
                // on the filtered path where the main bundle was not downloaded.
                data = MetaParser.getBundleListResult(
                    response.bundleName,
                    response.bundleVersion,
                    false
                )
            }
        }

        //记录bundle使用时间
        BundleCleaner.recordUseTime(response)

        LocalBundleManager.updateLocalMeta()
    }
}
