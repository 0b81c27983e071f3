/*
 * Runs one bundle download through the shared task queue and turns its callback into a suspending
 * call. createDownloadTask picks a queue priority from the model's download source and wraps
 * model, context and type in a DownloadTask. downloadWithQueue builds that task and submits it to
 * DownloadDispatch with a callback that completes a CompletableDeferred. It then suspends on that
 * deferred until the dispatcher reports a result.
 */
package com.didi.drn.download.pkg.taskqueue

import android.content.Context

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.utils.LogUtils

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CompletableDeferred

/**
 * 新队列下载器
 */
internal object NewQueueDownloader {

    /**
     * 创建下载任务
     */
    internal fun createDownloadTask(
        context: Context,
        model: DownloadModel,
        type: DownloadType
    ): DownloadTask {
        // The sources "openPage" and "subPackage" get OpenPage priority and "LocalDev" gets Debug.
        // "preDownload", "batchUpdate" and "openPageAsync" share Download, and any other source
        // string falls back to Medium.
        return DownloadTask(
            context,
            model,
            when (model.downloadSource) {
                "preDownload" -> DownloadPriority.Download.value
                "openPage" -> DownloadPriority.OpenPage.value
                "batchUpdate" -> DownloadPriority.Download.value
                "openPageAsync" -> DownloadPriority.Download.value
                "LocalDev" -> DownloadPriority.Debug.value
                "subPackage" -> DownloadPriority.OpenPage.value
                else -> DownloadPriority.Medium.value
            },
            type
        )
    }

    /**
     * Suspends until the dispatcher's callback completes the deferred. Any Exception other than
     * cancellation while building, submitting or waiting is returned as a NewQueueSubmitFailed
     * result instead of being thrown; cancellation is rethrown.
     */
    suspend fun downloadWithQueue(
        context: Context,
        downloadModel: DownloadModel,
        downloadType: DownloadType
    ): BundleDownloadResult {
        val bundleId = "${downloadModel.bundleName}@${downloadModel.bundleVersion}"

        LogUtils.fi(
            "NewQueueDownloader",
            "开始下载 - bundleId: $bundleId, type: $downloadType, source: ${downloadModel.downloadSource}"
        )

        try {
            // 构建下载任务
            val task = createDownloadTask(context, downloadModel, downloadType)
            LogUtils.fi(
                "NewQueueDownloader",
                "构建任务完成 - taskId: ${task.getTaskId()}, priority: ${task.priority}"
            )

            // 使用协程等待结果
            val deferred = CompletableDeferred<BundleDownloadResult>()

            // 提交任务到下载队列
            DownloadDispatch.submitTask(task) { result ->
                LogUtils.fi(
                    "NewQueueDownloader",
                    "任务回调触发 - taskId: ${task.getTaskId()}, code: ${result.code}"
                )
                // CompletableDeferred.complete returns false and changes nothing once a value is
                // set, so if the callback fires more than once, only the first result reaches the
                // awaiting caller.
                deferred.complete(result)
            }

            LogUtils.fi(
                "NewQueueDownloader",
                "等待任务执行 - taskId: ${task.getTaskId()}"
            )

            // 等待结果
            val result = deferred.await()

            LogUtils.fi(
                "NewQueueDownloader",
                "下载完成 - bundleId: $bundleId, code: ${result.code}, message: ${result.message}"
            )

            return result

        } catch (e: CancellationException) {
            // CancellationException is a subclass of Exception, so without this clause the catch
            // below would turn coroutine cancellation into a failed download result.
            throw e
        } catch (e: Exception) {
            LogUtils.fe(
                "NewQueueDownloader",
                "下载异常 - bundleId: $bundleId, error: ${e.message}"
            )
            // The code and errorTitle come from the NewQueueSubmitFailed state. The message adds
            // the download type name and the exception's own message.
            return BundleDownloadResult().apply {
                val state = BundleDownloadState.NewQueueSubmitFailed
                code = state.code
                errorTitle = state.errorTitle
                message = "新队列${downloadType.name}下载失败：${e.message}"
            }
        }
    }

}
