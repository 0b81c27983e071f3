/*
 * Syncs local bundles with a server batch query. fetchBatchBundles gathers the unlocked local
 * metas and drops duplicate names. It then splits them into chunks sized by the global config and
 * requests each chunk in turn. handleBundle takes each good response, starts async downloads of
 * recommended bundles, and removes or takes offline local versions as told. It then waits for the
 * downloads and refreshes the local bundle list. startPollingBatchFetch drives this from a shared
 * Timer, and lastPollingTime throttles how often a fetch actually starts.
 */
package com.draberio.bundle.manager.core

import android.os.SystemClock
import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.didichuxing.apollo.sdk.Apollo
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.BatchBundleDetail
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.toDownloadModel
import java.util.Timer
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

object BatchProcessor {
    private var enabled: Boolean = true

    private var lastPollingTime: Long = 0

    /**
     * Downloads from all entries run at the same time while cleanup runs inline; if any Deferred
     * fails, awaitAll rethrows and refreshLocalBundles is skipped.
     */
    suspend fun handleBundle(bundleList: List<BatchBundleDetail>) {
        val deferreds = mutableListOf<Deferred<Any?>>()
        bundleList.forEach { bundleDetail ->
            // recommendBundle
            bundleDetail.recommendBundle?.let { bundleInfo ->
                deferreds.add(
                    BundleDownloadManager.downloadAsync(
                        DRNBundleManager.getContext(),
                        bundleInfo.toDownloadModel()
                    )
                )
            } ?: LogUtils.fi("handleBundle, recommend 是空")
            // localBundleList
            val localBundleList = bundleDetail.localBundleList
            if (localBundleList == null || localBundleList.isEmpty()) {
                LogUtils.fi("handleBundle, localBundleList 是空")
                return@forEach
            }
            localBundleList.forEach { bundleInfo ->
                if (bundleInfo.operation == 1) {
                    BundleCleaner.removeBundle(
                        bundleInfo.bundleName,
                        bundleInfo.bundleVersion
                    )
                } else if (bundleInfo.operation == 2) {
                    BundleCleaner.offlineBundle(
                        bundleInfo.bundleName,
                        bundleInfo.bundleVersion
                    )
                }
            }
        }
        deferreds.awaitAll()
        LocalBundleManager.refreshLocalBundles()
    }

    // 调用Batch接口，获取Bundle信息
    fun fetchBatchBundles() {
        // Launched in GlobalScope on the IO dispatcher, so the call returns at once; uncaught
        // errors go to exceptionHandler.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val notLockedBundleList = mutableListOf<DrnBundleMeta>()
            LocalBundleManager.localBundleMetas.forEach {
                if (!LockBundleSp.isLocked(it.name)) {
                    notLockedBundleList.add(it)
                }
            }
            val set = HashSet<String>()
            val list = mutableListOf<DrnBundleMeta>()
            // Keeps the first meta seen for each name; later entries with the same name are
            // dropped.
            for (item in notLockedBundleList) { // 去重
                if (set.add(item.name)) {
                    list.add(item)
                }
            }
            val batchQueryNum = DRNBundleManager.globalConfigHandler.getBatchQueryNum()
            val totalSize = list.size
            // Ceiling division: 25 bundles with batchQueryNum 10 gives 2 + 1 = 3 chunks. A
            // batchQueryNum of zero throws ArithmeticException.
            val chunkCount = totalSize / batchQueryNum + if (totalSize % batchQueryNum == 0) 0 else 1
            val bundleMetaList: List<List<DrnBundleMeta>> = (0 until chunkCount).fold(mutableListOf()) { acc, index ->
                val fromIndex = index * batchQueryNum
                // The last chunk is cut at totalSize: for 25 and 10, index 2 gives fromIndex 20
                // and toIndex 25; subList returns views over list.
                val toIndex = if (totalSize - fromIndex < batchQueryNum) totalSize else fromIndex + batchQueryNum
                acc.add(list.subList(fromIndex, toIndex))
                acc
            }
            for (subList in bundleMetaList) {
                val batchData = BundleRepo().requestBatchBundles(subList)
                LogUtils.fi("batch 接口response = $batchData")
                // A null response or a non-zero errno stops the loop, so the remaining chunks are
                // not requested on this run.
                if (batchData == null || batchData.errno != 0) {
                    break
                }
                val batchBundle = batchData.data
                batchBundle?.bundleList?.let {
                    // handleBundle suspends until this chunk's downloads finish, so the chunks are
                    // handled one after another.
                    handleBundle(it)
                }
            }
        }
    }

    // 定时轮询
    private var pollingTimer: Timer? = null

    /**
     * Each call schedules one more repeating PollingTask on the shared Timer. The task reads the
     * disable flag and the minimum interval again on every tick.
     */
    fun startPollingBatchFetch() {
        // 如果关闭了 Batch轮询，不执行
        val task: () -> Unit = {
            var data = Apollo.a.b("drn_bundle_manager_init").b().d(0, "disable_bundle_polling")
            var pollingEnabled = data == 0
            var message = if (pollingEnabled) "BundleManager的批量接口开始请求。。" else "BundleManager的批量轮询关闭。。"
            LogUtils.fi(message)
            if (pollingEnabled) {
                // 最小轮询间隔（单位秒）
                val config = Apollo.a.b("drn_bundle_manager_init").b().d(60, "update_polling_min_interval")
                // Values below 30 seconds fall back to 60: 45 gives 45000 ms, and 10 gives 60000
                // ms.
                val minPollingInterval = if (config >= 30) config else 60
                val minInterval = (minPollingInterval * 1000).toLong()
                // uptimeMillis stops during deep sleep, so the gap counts awake time only. The
                // stamp is set before the fetch launches.
                if (SystemClock.uptimeMillis() - lastPollingTime < minInterval) {
                    LogUtils.fi("batch 本次请求间隔小于最小间隔时间， return")
                } else {
                    lastPollingTime = SystemClock.uptimeMillis()
                    fetchBatchBundles()
                }
            }
        }

        var configInterval = Apollo.a.b("drn_bundle_manager_init").b().d(120, "update_polling_interval")
        // A period below 30 seconds falls back to 120: 90 gives a 90000 ms gap between ticks.
        val interval =
            (1000 * (if (configInterval >= 30) configInterval else 120)).toLong()
        if (pollingTimer == null) {
            pollingTimer = Timer()
        }
        // A delay of 0 runs the first tick at once; every tick runs on the Timer's single
        // background thread.
        pollingTimer?.schedule(PollingTask(task), 0, interval)
    }
}
