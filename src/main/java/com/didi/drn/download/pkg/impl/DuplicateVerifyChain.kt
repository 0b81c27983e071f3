/*
 * Stops the same bundle, version and sub-package from being downloaded twice at once by keeping a
 * shared task pool keyed on all three. The first caller adds the key and runs the rest of the
 * chain itself. It then passes its result to the pool, which tells any waiting callers and drops
 * the key. Later callers with the same key register a TaskListener and suspend on a
 * CompletableDeferred until that call arrives, then return a result rebuilt from the first
 * caller's result.
 */
package com.didi.drn.download.pkg.impl

import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.base.AbsDownloadChain
import com.didi.drn.download.pkg.download.DownloadTaskFinishListener
import com.didi.drn.download.pkg.download.DownloadTaskPool
import com.didi.drn.download.pkg.model.BundleDownloadResult
import com.didi.drn.download.pkg.model.ChainRequest
import com.didi.drn.download.pkg.trace.BundleTrace
import com.didi.drn.download.pkg.trace.BundleTraceEvent
import com.didi.drn.download.pkg.utils.LogUtils
import kotlinx.coroutines.CompletableDeferred

/**
 * 职责：
 * - 检查相同任务是否已经在下载
 * - 如果已在下载，不重复下载，等待已有任务结束并返回其结果
 * - 如果没有，把任务名（bundleName@version@subPackageName）加入到taskPool，继续往下走下载流程
 */
class DuplicateVerifyChain: AbsDownloadChain() {

    override suspend fun handle(chainRequest: ChainRequest): BundleDownloadResult {
        // 以 `bundleName@version@subPackageName` 作为任务 key
        val taskName = "${chainRequest.downloadModel.bundleName}@" +
                "${chainRequest.downloadModel.bundleVersion}@" +
                chainRequest.downloadModel.subPackageName
        LogUtils.fi("DuplicateVerifyChain start, taskName = $taskName")
        // 资源（任务）已经存在
        if (DownloadTaskPool.isExistTask(taskName)) {
            LogUtils.fi("taskPool 已经有${taskName} 这个任务了，无需重复下载")

            // 任务仍存在时才注册回调和 trace 观察者；注册失败则返回 null
            val traceContext = chainRequest.traceContext
            val deferred = CompletableDeferred<BundleDownloadResult>()
            // The existence check above and this registration are separate calls, so the task can
            // finish in between. Registration succeeds only if the task is still in the pool, and
            // a false return yields null rather than a deferred that nothing would ever complete.
            val task = if (DownloadTaskPool.addTaskListenerAndTraceObserverIfTaskExists(
                    taskName,
                    TaskListener(taskName, deferred, this@DuplicateVerifyChain),
                    traceContext
                )) deferred else null

            if (task == null) {
                // 已存在的任务已完成或已被移除
                BundleTrace.emit(
                    traceContext,
                    BundleTraceEvent(
                        markerBaseName = "DRN_BUNDLE_DOWNLOAD",
                        action = "FAIL",
                        diagnosticCode = "BUNDLE_DOWNLOAD_DUPLICATE_RACE"
                    )
                )
                // The caller gets a failure rather than a retry, even if the other download
                // succeeded.
                return getChainResult {
                    code = BundleDownloadState.DuplicateVerifyFailed.code
                    errorTitle = BundleDownloadState.DuplicateVerifyFailed.errorTitle
                    message = "bundle重复验证失败，taskName = $taskName 已完成或已移除"
                }
            }

            // 复用已有的下载任务，记录 SKIP
            BundleTrace.emit(
                traceContext,
                BundleTraceEvent(
                    markerBaseName = "DRN_BUNDLE_DOWNLOAD",
                    action = "SKIP",
                    payload = mapOf(
                        "skip_reason" to "shared_download_reuse",
                        "shared_download" to true
                    )
                )
            )
            // Suspends until TaskListener.onTaskFinish completes the deferred.
            return task.await()
        } else {
            // 如果不存在，新起一个下载队列
            LogUtils.fi("taskPool 开始下载任务：$taskName")
            // 下一环节
            val next = nextChain
                ?: return getChainResult {
                    // With no next step nothing would download, so the key is never added to the
                    // pool and the call fails at once.
                    code = BundleDownloadState.DuplicateVerifyFailed.code
                    errorTitle = BundleDownloadState.DuplicateVerifyFailed.errorTitle
                    message = "bundle重复验证失败，taskName = $taskName"
                }
            // 任务池加名字
            DownloadTaskPool.addTask(taskName)
            // The key is released on every exit. A returned result is first handed to waiting
            // listeners and then removed, while an exception only removes the key and is rethrown.
            try {
                val nextChainResult = next.handle(chainRequest)
                DownloadTaskPool.notifyAndRemoveTask(taskName, nextChainResult)
                return nextChainResult
            } catch (t: Throwable) {
                DownloadTaskPool.removeTask(taskName)
                throw t
            }
        }

    }

    /**
     * Connects the pool's finish callback to one suspended duplicate caller; each waiting caller
     * gets its own instance.
     */
    class TaskListener(
        private val taskName: String,
        val deferred: CompletableDeferred<BundleDownloadResult>,
        val chain: DuplicateVerifyChain
    ): DownloadTaskFinishListener {
        override fun getTaskName(): String {
            return taskName
        }

        override fun onTaskFinish(result: BundleDownloadResult) {
            LogUtils.fi("onTaskFinish, taskName = $taskName, $result")
            // Builds the result through the waiting chain's getChainResult. Only the code is
            // copied, and the message is prefixed with the task key.
            val retResult = chain.getChainResult {
                code = result.code
                message = "taskName = $taskName 流程结束, ${result.message}"
            }
            // A CompletableDeferred takes only the first complete call, so a repeated notification
            // has no effect on the waiter.
            deferred.complete(retResult)
            // 移除回调对象
            DownloadTaskPool.removeTaskListener(this)
        }
    }

}
