/*
 * Starts staged bundle downloads only while the app is foreground and the network type is NORMAL.
 * Calls come from resume events, weak-net changes and new staging entries. An atomic flag allows
 * one batch at a time. A batch runs on the IO dispatcher, skips bundles already stored locally and
 * awaits each download in turn. Afterwards it removes the local and successful entries, so failed
 * ones stay staged for a later trigger.
 */
package com.didi.drn.download.pkg.download.trigger

import androidx.lifecycle.ProcessLifecycleOwner

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.BundleDownloadState
import com.didi.drn.download.pkg.utils.LogUtils
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.didiglobal.teemo.Type
import com.didiglobal.teemo.WeakNet
import com.didiglobal.teemo.WeakNetChangeListener

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 下载中转bundle触发器
 * - 触发条件：应用进入前台，且非弱网环境
 */
internal class DownloadTransferTrigger {

    private val TAG = "DownloadTransferTrigger"

    /**
     * True while a batch coroutine is active; it is set by compareAndSet and cleared when the job
     * completes.
     */
    private val isRunning = AtomicBoolean(false)

    /**
     * 开始监控
     */
    fun startMonitoring() {
        val lifecycleOwner = ProcessLifecycleOwner.get()
        // ProcessLifecycleOwner reports pause and resume for the whole app, not for a single
        // activity.
        lifecycleOwner.lifecycle.addObserver(BundleDownloadLifecycleObserver())

        // Any change in network quality rechecks the conditions, so staged work can start once the
        // network is NORMAL again.
        WeakNet.addWeakNetChangeListener(object : WeakNetChangeListener {
            override fun onWeakNetChange(type: Type) {
                LogUtils.fi(TAG, "onWeakNetChange: $type")
                tryStartDownload()
            }
        })
    }

    /**
     * 尝试开始执行下载任务
     */
    fun tryStartDownload() {
        val weakNetType = WeakNet.result().type
        LogUtils.fi(TAG, "当前网络环境: $weakNetType")
        if (AppState.isAppForeground()
            && weakNetType == Type.NORMAL // 非弱网环境
        ) {
            val stagingMap = DownloadStagingManager.getStagingMap()
            // Checking for an empty map before claiming the flag avoids launching a coroutine that
            // has nothing to do.
            if (stagingMap.isEmpty()) {
                LogUtils.fi(TAG, "没有需要下载的中转站bundle")
                return
            }

            // If a batch is already running, this call returns. Entries added meanwhile may or may
            // not be seen by the running loop, because ConcurrentHashMap iteration is only weakly
            // consistent. Any entry it misses waits for the next trigger.
            if (!isRunning.compareAndSet(false, true)) {
                LogUtils.fi(TAG, "中转站bundle下载进行中")
                return
            }
            LogUtils.fi(TAG, "开始下载中转站的bundle")
            // invokeOnCompletion clears the flag on normal completion, failure or cancellation, so
            // a stuck flag cannot block later triggers.
            GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
                // Keys are collected first and removed only after the loop has finished.
                val needRemoveTaskIdSet = mutableSetOf<String>()
                for ((taskId, downloadModel) in stagingMap) {
                    // 判断是否本地已存在
                    val isLocal: Boolean =
                        BundleDownloadManager.ibdParamProvider.hasLocalBundle(
                            downloadModel.bundleName,
                            downloadModel.bundleVersion
                        )
                    if (isLocal) {
                        LogUtils.fi(TAG, "本地已存在该bundle，taskId = $taskId")
                        needRemoveTaskIdSet.add(taskId)
                        continue
                    }

                    // await suspends the coroutine, so downloads run one after another and never
                    // in parallel.
                    val result = if (downloadModel.isSubPackage) {
                        BundleDownloadManager.downloadSub(
                            BundleDownloadManager.context,
                            downloadModel
                        ).await()
                    } else {
                        BundleDownloadManager.download(
                            BundleDownloadManager.context,
                            downloadModel
                        ).await()
                    }

                    if (result.code == BundleDownloadState.Success.code) {
                        LogUtils.fi(TAG, "下载中转站bundle成功，taskId = $taskId")
                        needRemoveTaskIdSet.add(taskId)
                    } else {
                        // 下载失败，暂不处理
                        LogUtils.fi(
                            TAG,
                            "下载中转站bundle失败，taskId = $taskId, result = $result"
                        )
                    }
                }

                // 删除已完成的任务
                for (taskId in needRemoveTaskIdSet) {
                    // removeStaging uses the same key format as addStaging, so each finished entry
                    // is removed from the map.
                    DownloadStagingManager.removeStaging(taskId)
                }
            }.invokeOnCompletion { isRunning.set(false) }
        } else {
            // This branch is reached when the app is background or the network is not NORMAL;
            // staged entries are kept.
            LogUtils.fi(TAG, "当前网络环境,暂存包不满足下载条件")
        }
    }

}
