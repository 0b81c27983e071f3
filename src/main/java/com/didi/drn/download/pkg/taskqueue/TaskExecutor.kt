/*
 * Runs one bundle download task through a chain of handler steps chosen by download type, then
 * turns the chain's result into a final task state and callback notification. The task overload
 * first registers the task's trace observers in DownloadTaskPool under a
 * bundleName@bundleVersion@subPackageName key, which is the same format BundleTrace uses to find
 * them. It then fills a ChainRequest, runs the chain, and records SUCCESS or FAILED in
 * TaskStateManager before notifying callbacks. An exception goes through the same
 * state-then-notify steps with a NewQueueExecuteFailed result. The observers are always cleared
 * from the task at the end.
 */
package com.didi.drn.download.pkg.taskqueue

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.DownloadChainBuilder
import com.didi.drn.download.pkg.base.IBundleDownloadChain
import com.didi.drn.download.pkg.download.DownloadTaskPool
import com.didi.drn.download.pkg.impl.AesDecryptChain
import com.didi.drn.download.pkg.impl.AssetFileDecryptChain
import com.didi.drn.download.pkg.impl.CheckLocalBundleChain
import com.didi.drn.download.pkg.impl.CheckModuleMD5Chain
import com.didi.drn.download.pkg.impl.CheckSubPackageModuleMD5Chain
import com.didi.drn.download.pkg.impl.CheckZipMD5Chain
import com.didi.drn.download.pkg.impl.DownloadChain
import com.didi.drn.download.pkg.impl.DuplicateVerifyChain
import com.didi.drn.download.pkg.impl.FinalChain
import com.didi.drn.download.pkg.impl.RenameToTargetChain
import com.didi.drn.download.pkg.impl.UnzipChain
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.model.DownloadModel
import com.didi.drn.download.pkg.trace.BundleTraceContext
import com.didi.drn.download.pkg.utils.LogUtils

/**
 * 任务执行器
 * 负责执行具体的下载任务
 */
object TaskExecutor {

    /**
     * 构建责任链
     */
    private fun buildChain(type: DownloadType): IBundleDownloadChain {
        // Steps run in the order they are added. All three chains start with the duplicate check
        // and end with rename followed by the final step. They differ in how the archive is
        // obtained and which MD5 check follows unzip.
        return when (type) {
            // NORMAL downloads, verifies the zip MD5, AES-decrypts, unzips, then checks module
            // MD5s.
            DownloadType.NORMAL -> {
                DownloadChainBuilder()
                    .addChain(DuplicateVerifyChain())
                    .addChain(DownloadChain())
                    .addChain(CheckZipMD5Chain())
                    .addChain(AesDecryptChain())
                    .addChain(UnzipChain())
                    .addChain(CheckModuleMD5Chain())
                    .addChain(RenameToTargetChain())
                    .addChain(FinalChain())
                    .build()
            }
            // This chain is identical to NORMAL except that the post-unzip check is
            // CheckSubPackageModuleMD5Chain.
            DownloadType.SUB_PACKAGE -> {
                DownloadChainBuilder()
                    .addChain(DuplicateVerifyChain())
                    .addChain(DownloadChain())
                    .addChain(CheckZipMD5Chain())
                    .addChain(AesDecryptChain())
                    .addChain(UnzipChain())
                    .addChain(CheckSubPackageModuleMD5Chain())
                    .addChain(RenameToTargetChain())
                    .addChain(FinalChain())
                    .build()
            }
            // ASSET has no download, zip-MD5 or AES step; AssetFileDecryptChain provides the file,
            // and CheckLocalBundleChain runs between the module MD5 check and the rename.
            DownloadType.ASSET -> {
                DownloadChainBuilder()
                    .addChain(DuplicateVerifyChain())
                    .addChain(AssetFileDecryptChain())
                    .addChain(UnzipChain())
                    .addChain(CheckModuleMD5Chain())
                    .addChain(CheckLocalBundleChain())
                    .addChain(RenameToTargetChain())
                    .addChain(FinalChain())
                    .build()
            }
        }
    }

    // 生成 bundleName@bundleVersion@subPackageName 形式的 trace key，bundleName 为空时返回空串
    private fun buildTraceKey(context: BundleTraceContext): String {
        if (context.bundleName.isEmpty()) return ""
        // For bundleName "a", version "1" and subPackage "b", this yields "a@1@b".
        return "${context.bundleName}@${context.bundleVersion}@${context.subPackageName}"
    }

    /**
     * 执行任务
     */
    suspend fun executeTask(task: DownloadTask): BundleDownloadResult {
        val taskId = task.getTaskId()
        val type = task.downloadType

        LogUtils.fi("TaskExecutor", "执行任务 - taskId: $taskId, type: $type")

        return try {
            // Observers are added before the chain runs so that trace events emitted during
            // handling can reach them. An empty key (empty bundleName) means no observer is
            // registered.
            val traceKey = buildTraceKey(task.model.traceContext)
            task.getTraceObservers().forEach { observer ->
                if (traceKey.isNotEmpty()) {
                    DownloadTaskPool.addTraceObserver(traceKey, observer)
                }
            }
            // 构建责任链
            val chain = buildChain(task.downloadType)

            // 创建请求数据
            val request = ChainRequest().apply {
                this.context = task.context
                this.downloadModel = task.model
                // Only the ASSET type marks the request as an asset bundle.
                this.isAssetBundle = task.downloadType == DownloadType.ASSET
                this.traceContext = task.model.traceContext
            }

            // 执行责任链
            val result = chain.handle(request)

            LogUtils.fi("TaskExecutor", "任务执行成功 - taskId: $taskId, code: ${result.code}")

            // 更新状态
            val finalState = if (result.code == 0) {
                DownloadTaskState.SUCCESS
            } else {
                DownloadTaskState.FAILED
            }
            // The state is written before callbacks run, so a callback reading TaskStateManager
            // sees the final state.
            TaskStateManager.updateState(taskId, finalState)

            // 通知所有回调
            task.notifyAllCallbacks(result)

            result
        } catch (e: Exception) {
            LogUtils.fe("TaskExecutor", "任务执行失败 - taskId: $taskId, error: ${e.message}")

            // The exception is converted into a result rather than rethrown, so callers and
            // callbacks always receive a value. For example, a NORMAL task failing with "timeout"
            // gets the message "NORMAL下载失败：timeout".
            val errorResult = BundleDownloadResult()
            errorResult.code = BundleDownloadState.NewQueueExecuteFailed.code
            errorResult.errorTitle = BundleDownloadState.NewQueueExecuteFailed.errorTitle
            errorResult.message = "${task.downloadType.name}下载失败：${e.message}"

            // 更新状态
            TaskStateManager.updateState(taskId, DownloadTaskState.FAILED)

            // 通知所有回调
            task.notifyAllCallbacks(errorResult)

            errorResult
        } finally {
            // This runs on both paths. It empties only the task's own observer list; entries added
            // to DownloadTaskPool above are not removed here.
            task.clearTraceObservers()
        }
    }

    /**
     * 执行任务（使用参数）
     */
    suspend fun executeTask(
        context: android.content.Context,
        downloadModel: DownloadModel,
        downloadType: DownloadType
    ): BundleDownloadResult? {
        // Unlike the task overload, this one registers no observers, updates no state, notifies no
        // callbacks and lets exceptions reach the caller.
        val chain = buildChain(downloadType)
        // The request fields are filled the same way as in the task overload.
        val request = com.didi.drn.download.pkg.model.ChainRequest().apply {
            this.context = context
            this.downloadModel = downloadModel
            this.isAssetBundle = downloadType == DownloadType.ASSET
            this.traceContext = downloadModel.traceContext
        }
        return chain.handle(request)
    }

}
