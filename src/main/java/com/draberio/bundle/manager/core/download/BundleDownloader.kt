/*
 * Fetches a bundle's description from the server, works out which of the bundle and its
 * dependencies must be downloaded, downloads those in parallel and reports one result through a
 * callback. execute starts a coroutine that runs fetchBundles, checkResponse,
 * extractNeedDownloadBundleList and downloadBundle in that order, each step feeding the next. The
 * download step reaches the callback through a weak reference. After any download attempt it
 * refreshes the local meta.
 */
package com.draberio.bundle.manager.core.download

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.getExceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.SubPackagePreDownloadHelper
import com.draberio.bundle.manager.model.DRNBundleResult
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.repo.DRNResponse
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.result
import com.draberio.bundle.manager.util.transToDownloadModel
import java.lang.ref.WeakReference
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll

class BundleDownloader {

    val TAG: String
        get() = "BundleDownloader"

    /**
     * Returns the payload only when errno is 0 and data is present. A null response, a nonzero
     * errno or missing data all yield null, which execute reports as a query failure.
     */
    private fun checkResponse(response: DRNResponse<SingleBundle>?): SingleBundle? {
        LogUtils.fi(TAG, "checkResponse, response: $response")
        return if (response?.errno == 0 && response.data != null) {
            response.data
        } else {
            null
        }
    }

    /**
     * A new BundleRepo is built on every call.
     */
    private suspend fun fetchBundles(bundleName: String, bundleVersion: String, source: DownloadSource) =
        BundleRepo().requestDownloadBundle(bundleName, bundleVersion, source)

    /**
     * Turns the download list into one result: an empty list means everything is already local,
     * any non-success code gives PartDownloadFailed, and otherwise the result is Success.
     */
    private suspend fun downloadBundle(
        source: DownloadSource,
        bundle: SingleBundle,
        list: List<DownloadModel>,
        reference: WeakReference<((result: DRNBundleResult<DrnBundleMeta>) -> Unit)?>
    ) {
        // Nothing to fetch: this reports success with the third argument true and returns before
        // updateLocalMeta, so the local meta is not refreshed on this path.
        if (list.isEmpty()) {
            LogUtils.fi(TAG, "checkUpdateSingleBundle, 没有需要下载的bundle")
            reference.get()?.result {
                code = GetBundleStatus.Success.code
                message = bundle.bundleName + ", 本地所有bundle都有"
                data = MetaParser.getBundleListResult(bundle.bundleName, bundle.bundleVersion, true)
            }
            return
        }
        // All downloads are started before any is awaited, so they run concurrently. awaitAll
        // keeps the order of list.
        val downloadResults = list.map { model ->
            BundleDownloadManager.download(DRNBundleManager.context, model)
        }.awaitAll()

        // Only the first failure is reported. For results Success, Failed, Failed, the message and
        // title come from the second result.
        for (downloadResult in downloadResults) {
            if (downloadResult.code != BundleDownloadState.Success.code) {
                LogUtils.fe(TAG, bundle.bundleName + ", 部分bundle下载失败")
                val result = downloadResults.firstOrNull { it.code != BundleDownloadState.Success.code }
                val message = "部分bundle下载失败, ${result?.message}"
                reference.get()?.result {
                    code = GetBundleStatus.PartDownloadFailed.code
                    // Falls back to the generic title when the failed result carries none.
                    errorTitle = result?.errorTitle ?: GetBundleStatus.PartDownloadFailed.errorTitle
                    this.message = message
                }
                // Local meta is refreshed on this path as well as after full success.
                LocalBundleManager.updateLocalMeta()
                return
            }
        }
        LogUtils.fi(TAG, bundle.bundleName + ", 所有需要更新的bundle都下载成功")
        reference.get()?.result {
            code = GetBundleStatus.Success.code
            message = bundle.bundleName + ", 所有bundle都下载成功"
            data = MetaParser.getBundleListResult(
                bundle.bundleName,
                bundle.bundleVersion,
                false
            )
        }
        // Sub-package pre-download happens only after every download succeeded, and it receives
        // the source's string tag.
        SubPackagePreDownloadHelper.tryPreDownload(bundle.bundleName, bundle.bundleVersion, source.source)
        LocalBundleManager.updateLocalMeta()
    }

    /**
     * The main bundle and its dependencies differ when the version exists locally with another
     * buildVersion. The main bundle is then not queued but recorded through saveCoverBundleInfo,
     * while a dependency is queued. A version missing locally is queued in both cases.
     */
    private fun extractNeedDownloadBundleList(source: DownloadSource, bundle: SingleBundle): MutableList<DownloadModel> {
        val bundleName = bundle.bundleName
        val list = mutableListOf<DownloadModel>()
        if (LocalBundleManager.hasLocalBundle(bundleName, bundle.bundleVersion)) {
            if (LocalBundleManager.hasLocalBundleWithBuildVersion(bundleName, bundle.bundleVersion, bundle.buildVersion)) {
                LogUtils.fi(TAG, "本地已经有这个buildVersion的bundle，${bundle.bundleName}")
            } else {
                LogUtils.fi(TAG, "check bundle 本地没有这个build的包，${bundle.bundleName}， 下次启动时再处理")
                BundleCleaner.saveCoverBundleInfo(bundle.bundleName, bundle.bundleVersion)
            }
        } else {
            list.add(bundle.transToDownloadModel(source))
        }
        // A null dependency list adds nothing.
        bundle.dependenciesBundleList?.forEach {
            if (LocalBundleManager.hasLocalBundle(it.bundleName, it.bundleVersion)) {
                if (LocalBundleManager.hasLocalBundleWithBuildVersion(it.bundleName, it.bundleVersion, it.buildVersion)) {
                    LogUtils.fi(TAG, "本地已经有这个buildVersion的bundle，${it.bundleName}")
                } else {
                    list.add(it.transToDownloadModel(source))
                }
            } else {
                list.add(it.transToDownloadModel(source))
            }
        }
        return list
    }

    /**
     * The returned Deferred lets callers wait for completion, but the result itself is delivered
     * only through the callback.
     */
    fun execute(
        source: DownloadSource,
        bundleName: String,
        bundleVersion: String = "",
        callback: ((result: DRNBundleResult<DrnBundleMeta>) -> Unit)? = null
    ): Deferred<Unit> {
        // The running task also captures the callback, so it stays alive until the task finishes.
        val reference = WeakReference(callback)
        // Runs on the IO dispatcher in GlobalScope, so the task is not cancelled along with any
        // caller's scope.
        return GlobalScope.async(Dispatchers.IO + getExceptionHandler()) {
            val response = fetchBundles(bundleName, bundleVersion, source)
            val bundle = checkResponse(response)
            if (bundle == null) {
                // The callback is skipped if none was given.
                callback?.result {
                    code =GetBundleStatus.SingleQueryApiFailed.code
                    // errorTitle is used as a format pattern filled with errmsg, which is null
                    // when the response itself is null.
                    errorTitle = String.format(GetBundleStatus.SingleQueryApiFailed.errorTitle, response?.errmsg)
                    message = "单个查询接口失败，errno=${response?.errno}, errmsg=${response?.errmsg}"
                }
                return@async
            }
            val list = extractNeedDownloadBundleList(source, bundle)
            downloadBundle(source, bundle, list, reference)
        }
    }
}
