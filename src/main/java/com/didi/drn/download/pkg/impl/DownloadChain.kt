/*
 * Downloads one bundle archive into a temp directory as a step in a chain of handlers, and passes
 * the request on to the next handler only when the download succeeds. When bundleDownloadStrategy
 * is 2 it makes one FileDownloader call; otherwise it tries the main URL and then each CDN backup
 * URL. After a failure in the background or on a weak network, it moves the model to
 * DownloadStagingManager instead of failing. Trace and performance events mark the start, end,
 * failure or staging of the download, and every exit after the download removes the temp zip.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.download.DownloadFailedException
import com.didi.drn.download.pkg.download.DownloadFileResult
import com.didi.drn.download.pkg.download.FileDownloader
import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.download.trigger.DownloadStagingManager
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.OperationResult
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.LogUtils
import kotlin.jvm.internal.Ref
import com.didi.drn.download.pkg.utils.bundleDownloadStrategy
import com.didi.drn.download.pkg.utils.deleteFile
import com.didi.drn.download.pkg.utils.getFileExtensionFromUrl
import com.didi.drn.download.pkg.utils.incrementCounter
import com.didi.drn.download.pkg.utils.host
import com.didi.drn.download.pkg.utils.replaceDomain
import com.didi.drn.download.pkg.utils.executeWithRetry
import com.didi.drn.download.pkg.utils.trackBMPerformance
import com.didiglobal.teemo.Type
import com.didiglobal.teemo.WeakNet
import java.io.File
import kotlin.coroutines.cancellation.CancellationException

/**
 * 下载链
 */
class DownloadChain : AbsDownloadChain() {

    val tag: String = "DownloadChain"

    /**
     * Always emits the START trace before any check, so each START is followed by exactly one of
     * FAIL, CANCEL or END, or by a cancellation exception.
     */
    override suspend fun handle(request: ChainRequest): BundleDownloadResult {
        val bundleNameValue = request.downloadModel.bundleName
        val bundleVersion = request.downloadModel.bundleVersion
        val buildVersion = request.downloadModel.buildVersion
        val downloadUrl = request.downloadModel.downloadUrl
        val subPackageName = request.downloadModel.subPackageName
        val isSubPackage = request.downloadModel.isSubPackage
        val traceContext = request.traceContext

        BundleTrace.emit(traceContext, BundleTraceEvent(
            markerBaseName = "DRN_BUNDLE_DOWNLOAD", action = "START"
        ))

        // Missing name or URL returns MissParams at once, before the context check and without
        // creating any directory or file.
        if (bundleNameValue.isEmpty() || downloadUrl.isEmpty()) {
            BundleTrace.emit(traceContext, BundleTraceEvent(
                markerBaseName = "DRN_BUNDLE_DOWNLOAD", action = "FAIL",
                diagnosticCode = "BUNDLE_DOWNLOAD_" + BundleDownloadState.MissParams.code
            ))
            return getChainResult {
                code = BundleDownloadState.MissParams.code
                errorTitle = BundleDownloadState.MissParams.errorTitle
            }
        }

        val bundleAllName = request.downloadModel.bundleAllName
        LogUtils.fi(tag, "当前网络环境: ${WeakNet.result().type}")
        // These defaults are what the final failure result reports when request.context is null:
        // isDownloadSuccess stays false and errorMsg stays empty.
        var isDownloadSuccess = false
        var errorMsg = ""
        var duration: Long = 0
        var zipFileName = ""
        var suffixName = ""
        var tempFilePath = ""
        var isBackupUrl = false
        var startTime = 0L

        // 没有 context 时直接按下载失败处理
        request.context?.let { context ->
            val rootPath = BundleDownloadManager.getDRNBundlesPath(context)
            // The temp directory lives under the bundles root, and the next handler gets the same
            // root through request.rootPath.
            tempFilePath = "$rootPath/temp"
            val tempDir = File(tempFilePath)
            if (!tempDir.exists()) {
                tempDir.mkdirs()
            }
            suffixName = getFileExtensionFromUrl(request.downloadModel.downloadUrl)
            // Example: bundleAllName "home_1.2", counter 7 and a URL ending in ".zip" give
            // "home_1.2_7.zip". Every later read, delete and size check uses this exact name.
            zipFileName = "$bundleAllName" + "_" + incrementCounter() + '.' + suffixName
            LogUtils.fi("zipFileName = $zipFileName")

            //开始下载
            isDownloadSuccess = true
            // startTime is taken before any attempt, so totalDuration includes every URL tried,
            // every retry and the staging check.
            startTime = System.currentTimeMillis()
            trackBMPerformance(StartTrackBlock(bundleNameValue, bundleVersion, buildVersion, isSubPackage, subPackageName, request))

            // 根据配置选择下载链路
            if (bundleDownloadStrategy == 2) {
                // V2 链路：FileDownloader 断点续传
                LogUtils.fi(tag, "[V2] 开始断点续传下载, bundleAllName: $bundleAllName, url: $downloadUrl")
                // The V2 path makes one call on the main URL only, with no backup list and no
                // executeWithRetry wrapper.
                try {
                    val downloadSource = request.downloadModel.downloadSource
                    val downloadResult = FileDownloader.downloadFile(
                        downloadUrl, tempFilePath, zipFileName, downloadSource
                    )
                    isDownloadSuccess = downloadResult.isSuccess
                    duration = downloadResult.duration
                    if (!isDownloadSuccess) {
                        errorMsg = downloadResult.errorMsg
                    }
                    LogUtils.fi(tag, "[V2] 下载结果, bundleAllName: $bundleAllName, success: $isDownloadSuccess, duration: ${duration}ms")
                } catch (e: DownloadFailedException) {
                    // DownloadFailedException carries the time spent before the failure, so even a
                    // failed attempt reports a real duration.
                    isDownloadSuccess = false
                    errorMsg = e.message ?: "FileDownloader exception"
                    duration = e.duration
                    LogUtils.fe(tag, "[V2] 下载异常, bundleAllName: $bundleAllName, error: $errorMsg, duration: ${duration}ms")
                } catch (e: CancellationException) {
                    // On cancellation the partial file is removed and the exception is rethrown,
                    // which skips staging, performance tracking and the FAIL trace.
                    deleteFile("$tempFilePath/$zipFileName")
                    throw e
                } catch (e: Exception) {
                    isDownloadSuccess = false
                    errorMsg = e.message ?: "FileDownloader exception"
                    // Unexpected exceptions carry no timing, so duration is reported as 0.
                    duration = 0
                    LogUtils.fe(tag, "[V2] 下载异常(非预期), bundleAllName: $bundleAllName, error: $errorMsg")
                }
            } else {
                // V1 链路：主链接与 CDN 备份链接依次下载
                // 获取同主机的 CDN 备份源
                val secondUrlList =
                    BundleDownloadManager.ibdParamProvider
                        .getCdnBackup((downloadUrl.host()))?.map { downloadUrl.replaceDomain(it) } ?: listOf()
                //按顺序下载 下载url与备份url
                val downloadUrlList = mutableListOf<String>()
                // The main URL always sits at index 0 and backups follow in provider order. Each
                // backup is the main URL with only its host replaced.
                downloadUrlList.add(downloadUrl)
                downloadUrlList.addAll(secondUrlList)
                LogUtils.fi(tag, "$bundleAllName, downloadList = $downloadUrlList")
                //依次尝试下载,下载成功则不再尝试备份链接
                for (url in downloadUrlList) {
                    // Every attempt writes to the same tempFilePath/zipFileName, so a later URL
                    // targets the file an earlier attempt used.
                    val downloadAction: suspend () -> DownloadFileResult = {
                        FileDownloader.downloadFile(
                            url, tempFilePath, zipFileName, request.downloadModel.downloadSource
                        )
                    }
                    //下载重试次数：1次
                    val result = executeWithRetry(1, 1500, downloadAction)
                    // A Success wrapper whose data says isSuccess is false still counts as a
                    // failed attempt and keeps that attempt's errorMsg.
                    if (result is OperationResult.Success) {
                        isDownloadSuccess = result.data.isSuccess
                        duration = result.data.duration
                        if (!isDownloadSuccess) {
                            errorMsg = result.data.errorMsg
                        }
                    }
                    if (result is OperationResult.Failure) {
                        isDownloadSuccess = false
                        errorMsg = result.error?.message ?: ""
                        // Only a DownloadFailedException supplies a duration; any other error
                        // reports 0.
                        duration = (result.error as? DownloadFailedException)?.duration ?: 0
                    }
                    // The flag is set before the success check, so a download that succeeds on a
                    // backup is still reported as a backup download. Once set, the flag stays
                    // true.
                    if (downloadUrlList.indexOf(url) > 0) {
                        isBackupUrl = true
                    }
                    // On success the loop stops with that attempt's values. If every URL fails,
                    // the variables hold the last URL's result.
                    if (isDownloadSuccess) {
                        LogUtils.fi("下载成功,break")
                        break
                    }
                }
            }

            //如果下载失败,需要判断是否需要执行特殊策略
            if (!isDownloadSuccess) {
                //下载失败判断,如果判断app在前台或者在强网的时候,下载失败
                val downloadModel = request.downloadModel
                //app在后台或者在弱网的时候,转到暂存器
                if ((!AppState.isAppForeground() || WeakNet.result().type != Type.NORMAL) && downloadModel.canStagingBySource()) {
                    // Staging needs both conditions: the app is in the background or the network
                    // type is not NORMAL, and the source allows staging. A foreground app on a
                    // NORMAL network falls through to the failure result.
                    val stagingMsg = "app在后台或者在弱网，将DownloadModel中转到暂存器"
                    LogUtils.fi(tag, stagingMsg)
                    //转到暂存器
                    DownloadStagingManager.addStaging(request.downloadModel)
                    // The model goes to the staging queue and the partial file is removed. The
                    // result carries only this message, and no FAIL trace or performance event is
                    // sent.
                    deleteFile("$tempFilePath/$zipFileName")
                    BundleTrace.emit(traceContext, BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_DOWNLOAD", action = "CANCEL",
                        diagnosticCode = "BUNDLE_DOWNLOAD_TRANSFER_TO_STAGING",
                        payload = mapOf(
                            "cancel_reason" to "background_or_weak_net",
                            "transfer_to_staging" to true
                        )
                    ))
                    return getChainResult {
                        message = stagingMsg
                    }
                }
            }
            LogUtils.fi(tag, "开始上报埋点")
            val totalDuration = System.currentTimeMillis() - startTime
            //上报下载状态
            // Wall time is reported only when a backup URL was tried. It then covers the
            // failed main attempts, retry waits and the backup attempt, e.g. a 4000 ms failed
            // main plus a 2000 ms backup gives duration 2000 but totalDuration above 6000.
            trackBMPerformance(
                DownloadTrackBlock(
                    bundleNameValue, bundleVersion, buildVersion, isSubPackage, subPackageName,
                    Ref.BooleanRef().apply { element = isDownloadSuccess },
                    Ref.LongRef().apply { element = duration },
                    if (isBackupUrl) totalDuration else duration,
                    Ref.ObjectRef<String>().apply { element = errorMsg },
                    request,
                    Ref.BooleanRef().apply { element = isBackupUrl }
                )
            )

            //赋值request
            request.rootPath = BundleDownloadManager.getDRNBundlesPath(context)
            // These fields must be set before the next handler runs, because it and
            // deleteTempZipFile locate the archive only through the request.
            request.tempFilePath = tempFilePath
            request.zipFileName = zipFileName
            request.suffixName = suffixName

            //处理请求
            if (isDownloadSuccess) {
                // Logs the main downloadUrl even when the bytes came from a backup URL.
                LogUtils.fi("下载成功,耗时$duration ms url = $downloadUrl")

                //下载产物大小
                val bundleFileSize = runCatching { File("$tempFilePath/$zipFileName").length() }.getOrDefault(-1L)
                BundleTrace.emit(traceContext, BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_DOWNLOAD", action = "END",
                    payload = mapOf("download_bundle_size" to bundleFileSize)
                ))

                //存在后续chain的时候,交给下一个链路处理
                getNextChain()?.let {
                    // The next handler reads the archive before it is deleted, and its result is
                    // returned unchanged.
                    val result = it.handle(request)
                    deleteTempZipFile(request)
                    return result
                }
            }
        }
        //后续chain不存在,或者下载失败
        deleteTempZipFile(request)
        // Reached when request.context is null, when the download failed and was not staged, or
        // when a successful download has no next handler.
        LogUtils.fe("下载失败, $bundleAllName, msg = $errorMsg, url = $downloadUrl")
        BundleTrace.emit(traceContext, BundleTraceEvent(
            markerBaseName = "DRN_BUNDLE_DOWNLOAD", action = "FAIL",
            diagnosticCode = "BUNDLE_DOWNLOAD_" + BundleDownloadState.DownloadFailed.code
        ))
        return getChainResult {
            code = BundleDownloadState.DownloadFailed.code
            errorTitle = BundleDownloadState.DownloadFailed.errorTitle
            // The message names the main downloadUrl, not the backup URL that produced errorMsg.
            message = "$errorMsg, url = $downloadUrl"
        }
    }


    /**
     * 删除临时Zip文件,无论下载成功失败,都需要删除
     * @param request ChainRequest
     */
    private fun deleteTempZipFile(request: ChainRequest) {
        // Uses the path stored on the request, so it removes the file only after the request
        // fields have been set for this download.
        deleteFile("${request.tempFilePath}/${request.zipFileName}")
    }
}
