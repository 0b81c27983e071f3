/*
 * Runs background batch updates of bundles while the app is in the foreground. A timer task
 * periodically calls fetchBatchBundles, which collects local bundle metadata and drops locked,
 * local-dev and repeated names. It then requests remote details chunk by chunk and passes each
 * list to handleBundle. handleBundle applies cover or forced-delete operations and stores minimum
 * versions, then either downloads each recommended bundle or, during the first batch, queues it in
 * pendingDetails for a delayed download. Going to the background cancels the timer, and
 * isForeground stops a late ready callback from restarting it.
 */
package com.draberio.bundle.manager.core.batch

import android.os.SystemClock
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.download.trigger.AppState
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.IBundleManagerReadyListener
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.SubPackagePreDownloadHelper
import com.draberio.bundle.manager.core.download.BundleDownloader
import com.draberio.bundle.manager.core.download.DownloadSource
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BatchBundleDetail
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.firstBatchDelay
import com.draberio.bundle.manager.util.isAllowBundlePolling
import com.draberio.bundle.manager.util.isCanBatchDownloadBundle
import com.draberio.bundle.manager.util.minInterval
import com.draberio.bundle.manager.util.pollingInterval
import com.draberio.bundle.manager.util.transToDownloadModel
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object BatchProcessor {

    const val TAG = "BatchProcessor"

    // 轮询的timer, 可以随意开关
    var pollingTimer: Timer? = null
    /**
     * Uptime of the last accepted poll; starting at 0 lets the first tick through unless uptime
     * itself is still below minInterval.
     */
    private var lastPollTime: Long = 0

    // 是否处于前台，就绪回调时据此决定是否开始轮询
    @Volatile
    private var isForeground = false

    /**
     * Stays true until the first fetchBatchBundles run finishes all its chunks successfully; while
     * true, handleBundle queues details instead of downloading them.
     */
    var firstBatchPending = true // 是否首次批量更新
    /**
     * Copy-on-write, so download can remove entries while the delayed coroutine is iterating this
     * list without an exception, because iteration walks a snapshot.
     */
    val pendingDetails = CopyOnWriteArrayList<BatchBundleDetail>() // 首次批量更新延迟下载的bundle

    /**
     * 准备批量下载的列表
     */
    private suspend fun handleBundle(batchBundleDetailList: List<BatchBundleDetail>) {
        // 遍历每个bundle
        batchBundleDetailList.forEach { batchBundleDetail ->
            batchBundleDetail.let { detail ->

                // localBundleList 需要操作的本地的bundle, 或者要删除的
                val localBundleList = detail.localBundleList
                // A null or empty list is only logged; the minimum-version and download steps
                // below still run for this detail.
                if (!localBundleList.isNullOrEmpty()) {
                    localBundleList.forEach { localBundle ->
                        when (localBundle.operation) {
                            // Cover info is recorded whether or not the bundle is running.
                            1 -> { // 覆盖安装
                                BundleCleaner.saveCoverBundleInfo(
                                    localBundle.bundleName, localBundle.bundleVersion
                                )
                            }

                            // The bundle is deleted at once only when the engine reports it as not
                            // running; otherwise it is recorded like a cover install. Operation
                            // values other than 1 and 2 are ignored.
                            2 -> { // 强制更新
                                val bundleName = localBundle.bundleName
                                val bundleVersion = localBundle.bundleVersion
                                val isRunning = DRNBundleManager.engine.isBundleRunning(
                                    bundleName, bundleVersion
                                )
                                // 存活，还得用。
                                if (isRunning) {
                                    BundleCleaner.saveCoverBundleInfo(
                                        bundleName, bundleVersion
                                    )
                                } else {
                                    // 不是存活，立马删除
                                    BundleCleaner.deleteBundle(bundleName, bundleVersion)
                                }
                            }
                        }
                    }
                } else {
                    LogUtils.fe("handleBundle, localBundleList 是空")
                }

                // 每一个bundle更新一下最小支持版本
                if (detail.launchFallbackMinVersion.isNotEmpty()) {
                    // Skipped when the minimum version string is empty.
                    MinVersionHelper.saveMinVersionToSp(
                        detail.bundleName, detail.launchFallbackMinVersion
                    )
                }

                // 首次启动进来应该等待一会，然后再发起批量更新
                if (firstBatchPending) {
                    LogUtils.fi(TAG, "${detail.bundleName} 启动第一次批量更新，添加到延迟集合")
                    // Queued details are downloaded by the delayed coroutine at the end of
                    // fetchBatchBundles.
                    pendingDetails.add(detail)
                } else {
                    // download suspends until the bundle's own download completes, so the details
                    // in one list are handled one after another.
                    download(detail)
                }
            }
        }
    }

    /**
     * 启动轮询
     * 任务开始的时间 0
     *
     */
    private fun startPollingBatchFetch() {
        LogUtils.fe("BundleManager的批量接口开始请求。。")
        // The task runs on the Timer's own thread, not a coroutine.
        val task = object : TimerTask() {
            override fun run() {
                LogUtils.fi("batch bundle start polling..")
                // Checked on every tick, so polling can be switched off without cancelling the
                // timer.
                if (!isAllowBundlePolling()) {
                    LogUtils.fe("BundleManager的批量轮询关闭。。")
                    return
                }
                val currentPollTime = SystemClock.uptimeMillis()

                // 判断请求间隔的时间，是不是小于最小间隔
                val result = (currentPollTime - lastPollTime) < minInterval
                // Example: minInterval 60000, last poll at 100000, now 130000; the gap of 30000 is
                // below 60000, so this tick is skipped.
                if (result) {
                    LogUtils.fe("batch 本次请求间隔小于最小间隔时间， return")
                    return
                }

                // fetchBatchBundles only launches a coroutine and returns, so this stamp marks
                // when the request started.
                lastPollTime = SystemClock.uptimeMillis()
                fetchBatchBundles()
            }
        }

        // An existing timer is reused; every call adds another periodic task to it.
        if (pollingTimer == null) {
            pollingTimer = Timer()
        }

        // 第一个开始的时间为0，之后按轮询间隔执行
        try {
            // Delay 0 fires the first fetch immediately. Timer.schedule throws
            // IllegalStateException when the timer is already cancelled, which the catch handles.
            pollingTimer?.schedule(task, 0, pollingInterval)
        } catch (e: IllegalStateException) {
            LogUtils.fe("batch timer已取消，重新创建: ${e.message}")
            // Replaces the cancelled timer. If the retry also fails, the failure is only logged
            // and no polling runs until the next start.
            pollingTimer = Timer()
            // 重新调度
            try {
                pollingTimer?.schedule(task, 0, pollingInterval)
            } catch (e2: Exception) {
                LogUtils.fe("batch timer重试失败: ${e2.message}")
            }
        }
    }

    /**
     * 轮询的接口，这里是一个批量的bundle列表
     * 1 从本地 数据结构的表，查找，到所有的bundle name ，然后version ，
     * 2、从远程，再发起请求。
     */
    fun fetchBatchBundles() {

        // 1、数据库表，获取到当前还存在的 bundle，
        // 2、需要把锁定的bundle 排除
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {

            // The whole body runs on the IO dispatcher, and uncaught exceptions go to
            // exceptionHandler.
            val localBundleMetaList = LocalBundleManager.getLocalBundleMetaList()

            // 构建新的列表
            val filterLockBundleMetaList = localBundleMetaList.filter {
                val name = it.name
                // Locked bundles are never sent for batch update.
                val isLockBuild = LockBundleSp.isLockBuild(name)
                !isLockBuild
            }

            // 本地调试bundle name 也要过滤掉
            val filterDevBundle = filterLockBundleMetaList.filter {
                val isLocalDevBundle = LocalDevBundleLoader.isLocalDevBundle(it.name)
                !isLocalDevBundle
            }

            // Keeps the first entry per name; for example, [a@1, a@2, b@1] becomes [a@1, b@1].
            val seenPackageNames = HashSet<String>()
            // 过滤掉相同名称的元数据对象
            val filteredList = filterDevBundle.filter { metaData ->
                // 尝试添加包名到HashSet中，isNew为true表示包名之前未出现过
                val isNew = seenPackageNames.add(metaData.name)
                // 只选择之前未出现过的包名的元数据对象
                isNew
            }

            // 接口最大的一次请求轮询长度/条数
            val batchQueryNum = DRNBundleManager.globalConfigHandler.getBatchQueryNum()
            // Example: 25 names with batchQueryNum 10 give chunks of 10, 10 and 5, which are
            // requested one after another.
            val chunked = filteredList.chunked(batchQueryNum)
            for (metaList in chunked) {
                // 请求远程batch的结构体
                val createSuccessResponseBatchBundle =
                    BundleRepo().requestBatchBundle(metaList)

                LogUtils.fe("batch 接口response = $createSuccessResponseBatchBundle")

                // A null response or a nonzero errno ends the whole coroutine. Later chunks and
                // the first-batch step below are then skipped, so firstBatchPending stays true and
                // the queued details wait for a later successful poll.
                if (createSuccessResponseBatchBundle == null) {
                    return@launch
                }
                val repoResultTypeResponse = createSuccessResponseBatchBundle.errno
                if (repoResultTypeResponse != 0) {
                    return@launch
                }
                // 批量的列表
                val batchBundle = createSuccessResponseBatchBundle.data
                batchBundle.let {
                    val batchBundleDetailList = it?.bundleList
                    if (batchBundleDetailList != null) {
                        handleBundle(batchBundleDetailList)
                    }
                }
            }

            // 启动时的首次加载，延迟进行
            if (firstBatchPending) {
                LogUtils.fi(TAG, "首次启动批量更新，延迟加载2")
                // Cleared before the delay so that polls arriving meanwhile download directly
                // instead of adding to the queue.
                firstBatchPending = false
                // A child coroutine in the same scope, so the delay does not hold up the code
                // above.
                launch(Dispatchers.IO) {
                    // 延迟加载首次批量下载的bundle
                    val firstBatchDelay = firstBatchDelay
                    LogUtils.fi(TAG, "延迟时间是${firstBatchDelay} ms")
                    delay(firstBatchDelay)
                    LogUtils.fi(TAG, "开始真正下载首次批量bundle3")

                    pendingDetails.forEach {
                        download(it)
                    }
                    // By this point no new entries can arrive, because firstBatchPending is
                    // already false.
                    pendingDetails.clear()
                    LogUtils.fi(TAG, "firstBatchDownloadBundles.size = ${pendingDetails.size}")
                }
            }
        }
    }

    /**
     * Downloads the recommended bundle of one detail. It does nothing if there is no
     * recommendation, if that version is already local, or if batch download is not allowed for
     * the current network. It then awaits the main download, updates local metadata, starts
     * downloads for missing dependencies and finally triggers sub-package pre-download.
     */
    suspend fun download(it: BatchBundleDetail) {
        val recommendBundle = it.recommendBundle
        if (recommendBundle != null) {
            val bundleName = recommendBundle.bundleName
            val bundleVersion = recommendBundle.bundleVersion
            if (LocalBundleManager.hasLocalBundle(
                    bundleName, bundleVersion
                )
            ) {
                LogUtils.fi(TAG, "本地已经有${bundleName}@${bundleVersion}, 不需要下载")
                // Drops already-present bundles from the first-batch queue as well.
                if (pendingDetails.contains(it)) {
                    pendingDetails.remove(it)
                }
                return
            }

            if (!isCanBatchDownloadBundle(DRNBundleManager.context)) {
                LogUtils.fe(TAG, "网络不可用，不需要下载")
                // A skipped detail is not retried here; the first-batch queue is cleared
                // afterwards anyway.
                return
            }

            // 下载来源标记为批量更新
            val bundleDownloadModel =
                recommendBundle.transToDownloadModel(DownloadSource.BatchUpdate)

            // 先下载自己，再下载依赖/同步
            val download = BundleDownloadManager.download(
                DRNBundleManager.context, bundleDownloadModel
            )
            // Metadata is updated only after the bundle's own download has completed.
            download.await()
            LocalBundleManager.updateMeta(bundleName, bundleVersion)

            // bundle后台更新，对应的依赖要跟着一起更新的逻辑
            // 依赖的bundle下载
            val dependencies = recommendBundle.dependencies
            // Each missing dependency is started through BundleDownloader with the same
            // batch-update source; the inner lambda's it shadows the parameter.
            dependencies?.forEach {
                val dependBundleName = it.bundleName
                val dependBundleVersion = it.bundleVersion
                val has = LocalBundleManager.hasLocalBundle(
                    dependBundleName, dependBundleVersion
                )
                if (!has) {
                    BundleDownloader().execute(
                        DownloadSource.BatchUpdate,
                        dependBundleName,
                        dependBundleVersion
                    )
                }
            }

            // 子包预下载
            SubPackagePreDownloadHelper.executePreDownload(
                bundleName,
                bundleVersion,
                DownloadSource.BatchUpdate.source
            )

        } else {
            LogUtils.fe("handleBundle, recommend 是空")
        }
    }

    /**
     * 回到前台，开启轮询
     */
    fun backToForeground() {
        isForeground = true
        // When not ready, polling starts later from the ready listener instead.
        val ready = DRNBundleManager.isReadyBaseBundle().get()
        if (ready) {
            startPollingBatchFetch()
        } else {
            DRNBundleManager.setBundleManagerReadyListener(object :
                IBundleManagerReadyListener {
                override fun onBundleManagerReadyComplete() {
                    LogUtils.fi(TAG, "BundleManager已准备好，批量接口开始")
                    // stopPollingBatchFetch clears this flag, so a ready callback that arrives
                    // after backgrounding does not start the timer.
                    if (isForeground) {
                        startPollingBatchFetch()
                    }
                }
            })
        }
    }

    /**
     * Must be called for polling to follow foreground and background changes; it also initialises
     * minimum-version control first.
     */
    fun start() {
        // 初始化最小版本控制
        MinVersionHelper.init()
        // 监听应用切换到前台和后台事件
        AppState.addAppLifecycleObserver(object : AppState.AppLifecycleObserver {
            override fun onAppForegrounded() {
                backToForeground()
            }

            override fun onAppBackgrounded() {
                stopPollingBatchFetch()
            }
        }, true)
    }

    /**
     * 停止轮询
     */
    fun stopPollingBatchFetch() {
        // Cleared first, so a pending ready listener will not restart polling.
        isForeground = false
        if (pollingTimer != null) {
            LogUtils.fi("batch bundle stop polling..")
            // Timer.cancel lets a task that is already running finish; nulling the field makes the
            // next start create a new timer.
            pollingTimer?.cancel() // 取消计时器任务
            pollingTimer = null
        }
    }

}
