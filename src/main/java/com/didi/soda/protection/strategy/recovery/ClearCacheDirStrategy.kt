/*
 * Empties the app's internal cache directory and, if there is one, its external cache directory,
 * keeping the entries listed in excludeDirs and excludeFiles. A timestamp stored in CacheManager
 * under SP_KEY limits runs. The timestamp is written only after a full pass, so a run that returns
 * early or throws leaves it unchanged and the next call can try again. The tracked result is true
 * only if every deletion attempted returned true.
 */
package com.didi.soda.protection.strategy.recovery

import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils

class ClearCacheDirStrategy(
    val excludeDirs: List<String>,
    val excludeFiles: List<String>
) : IRecoveryStrategy {
    private val TAG = "ClearCacheDirStrategy"

    override fun getName(): String {
        return "ClearCacheDirStrategy"
    }

    companion object {
        private const val SP_KEY = "safe.clear.cache.time"
    }
    override fun execute() {
        try {
            PLogger.info(TAG, "protect_tag 开始执行-删除缓存目录")
            // The default of 0 makes the first run always pass. Example: last run at 1_000_000 and
            // now 1_030_000 gives a duration of 30000, which is below 60000, so the run is
            // skipped.
            val time = CacheManager.getInstance().getLong(SP_KEY, 0)
            val duration = System.currentTimeMillis() - time
            // Run at most once per minute
            if (duration < 60000L) {
                PLogger.info(TAG, "protect_tag 时间不够，本次不执行，duration: $duration < 60000")
                return
            }
            val ctx = StrategyManager.instance.context
            if (ctx == null) {
                PLogger.error(TAG, "context null")
                return
            }
            val cacheDir = ctx.cacheDir
            val externalCacheDir = ctx.externalCacheDir
            var msg = "cacheDir: $cacheDir, externalCacheDir: $externalCacheDir"
            var deleted = FileUtils.deleteDir(cacheDir, excludeDirs, excludeFiles)
            msg += ", cacheDirDeleted: $deleted"
            if (externalCacheDir != null) {
                val deletedExternal = FileUtils.deleteDir(externalCacheDir, excludeDirs, excludeFiles)
                msg += ", externalCacheDirDeleted: $deletedExternal"
                // With no external cache dir, only the internal result counts; otherwise one
                // failed deletion makes the combined result false.
                deleted = deleted && deletedExternal
            }
            PLogger.debug(TAG, "protect_tag 删除目录:$cacheDir, $externalCacheDir")
            Tracker.trackRecoveryEvent(getName(), deleted.toString(), msg)
            // The time is stamped whether or not the deletions succeeded, so a pass that ran but
            // failed still blocks repeats for a minute.
            CacheManager.getInstance().putLongWithCommit(SP_KEY, System.currentTimeMillis())
            PLogger.info(TAG, "protect_tag 执行完毕-删除缓存目录")

        } catch (e: Throwable) {
            PLogger.error(TAG, "protect_tag 删除缓存目录异常: $e")
        }
    }
}
