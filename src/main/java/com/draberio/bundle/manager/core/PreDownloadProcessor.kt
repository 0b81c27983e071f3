/*
 * Runs a paged background pre-download of bundles once the app is in the foreground and the first
 * remote config load has reported back. start waits for both, checks Wi-Fi or the mobile
 * pre-download switch, then after a delay launches a coroutine on the IO dispatcher that requests
 * page 1. Each page is skipped when the network check fails, the size threshold is zero, or the
 * bundles on disk have already reached the threshold. Bundles not yet held locally are downloaded
 * one at a time, and the next page is requested while the server reports more.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.apollo.LaunchApollo
import com.draberio.bundle.manager.core.download.BundleDownloader
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.UiThreadHandler
import com.draberio.bundle.manager.util.enableMobilePreDownload
import com.draberio.bundle.manager.util.getAllDRNBundleFolderSize
import com.draberio.bundle.manager.util.isCanPreDownloadBundle
import com.draberio.bundle.manager.util.isWifiConnected
import com.draberio.bundle.manager.util.localBundleSizeThreshold
import com.draberio.bundle.manager.util.preDownloadThreshold
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal object PreDownloadProcessor {

    /**
     * Converts the folder total from bytes to megabytes, so 52,428,800 bytes gives 50.0, which is
     * then compared directly against localBundleSizeThreshold.
     */
    private suspend fun getAllSize(): Double {
        val allSize = getAllDRNBundleFolderSize(DRNBundleManager.context)
        val roundNum = allSize / (1024.0 * 1024)
        LogUtils.fi("getAllSize, allSize = $allSize, roundNum = $roundNum MB")
        return roundNum
    }

    private suspend fun startPreDownloadPage(page: Int) {
        val context = DRNBundleManager.context
        if (!isCanPreDownloadBundle(context)) {
            LogUtils.fe(tag = "PreDownloadProcessor", "网络不可用，不需要下载")
            return
        }
        val apolloLocalSizeThreshold = localBundleSizeThreshold

        // A zero threshold stops pre-download before any folder scan or server request.
        if (apolloLocalSizeThreshold == 0L) {
            LogUtils.fe("stop preDownload, apolloLocalSizeThreshold == 0M")
            return
        }

        val allSize = getAllSize()
        // The megabyte Double is compared with the Long threshold, so with a threshold of 100 a
        // total of exactly 100.0 already stops the page.
        if (allSize >= apolloLocalSizeThreshold) {
            LogUtils.fe("startPreDownloadPage, cur all bundle size大于阈值")
            return
        }


        LogUtils.fi("startPreDownloadPage, 开始请求第${page} 页")
        val localBundleRepo = BundleRepo()
        val response = localBundleRepo.requestPreDownload(page)
        val responseData = response?.data
        LogUtils.fe("requestPreDownload, response = $response")

        // A null response also fails this check, since null != 0, and past this line response is
        // known to be non-null.
        if (response?.errno != 0) return
        if (response.data == null) return

        val configList = response.data?.configList
        if (configList.isNullOrEmpty()) return //pre download list is empty.

        // Only config names without a local bundle are kept, so an all-local page downloads
        // nothing but can still lead on to the next page.
        val needPreDownloadList =
            configList.filterNot { LocalBundleManager.hasLocalBundle(it) }

        LogUtils.fi("needPreDownloadList = $needPreDownloadList")
        if (needPreDownloadList.isEmpty()) {
            LogUtils.fi("needPreDownloadList is empty!!  don`t pre download.")
        } else {
            for (configName in needPreDownloadList) {
                // await makes the downloads sequential, and the size is checked again after each
                // one, so a page can stop partway, and then no further page is requested.
                BundleDownloader().execute(DownloadSource.PreDownload, configName).await()
                val allSize2 = getAllSize()
                if (allSize2 >= apolloLocalSizeThreshold) {
                    LogUtils.fe("getAllBundleSize, allSize2已经超过阈值，return")
                    return
                }
            }
        }

        // Each further page is a recursive suspend call using the page number the server returned
        // plus one.
        if (responseData?.hasMore == true) { //下一页
            startPreDownloadPage(responseData.currentPage + 1)
        } else {
            LogUtils.fe("PreDownload, 已经到最后一页")
        }
    }


    /**
     * Both branches run the same chain; the only difference is whether it starts at once or on the
     * first foreground event.
     */
    fun start() {
        if (AppState.isAppForeground()) {
            LogUtils.fi("pre download prepare execute..")
            LaunchApollo.onApolloFirstLoadResultCallback {
                if (!isWifiConnected(DRNBundleManager.context) && !enableMobilePreDownload()) {
                    LogUtils.fe(
                        tag = "PreDownloadProcessor",
                        error = "没有wifi连接，不需要提前下载"
                    )
                } else {
                    // The coroutine is launched only after the preDownloadThreshold delay, and
                    // exceptionHandler receives anything thrown during the download pass.
                    UiThreadHandler.postDelayed({
                        LogUtils.fi("start execute pre download")
                        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                            LogUtils.fi("start execute pre download.")
                            startPreDownloadPage(1)
                        }
                    }, preDownloadThreshold)
                }
            }
        } else {
            LogUtils.fi("PreDownloadProcessor", "app 还没在前台，需要等待")
            AppState.addAppLifecycleObserver(object : AppState.AppLifecycleObserver {
                override fun onAppForegrounded() {
                    // The observer removes itself on its first foreground event, so one start call
                    // leads to at most one pre-download chain.
                    AppState.removeAppLifecycleObserver(this)
                    LogUtils.fi("pre download prepare execute..")
                    LaunchApollo.onApolloFirstLoadResultCallback {
                        if (!isWifiConnected(DRNBundleManager.context) && !enableMobilePreDownload()) {
                            LogUtils.fe(
                                tag = "PreDownloadProcessor",
                                error = "没有wifi连接，不需要提前下载"
                            )
                        } else {
                            UiThreadHandler.postDelayed({
                                LogUtils.fi("start execute pre download")
                                GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                                    LogUtils.fi("start execute pre download.")
                                    startPreDownloadPage(1)
                                }
                            }, preDownloadThreshold)
                        }
                    }
                }

                // Going to the background neither cancels nor delays a pre-download that has
                // already started.
                override fun onAppBackgrounded() {

                }
            })
        }
    }
}
