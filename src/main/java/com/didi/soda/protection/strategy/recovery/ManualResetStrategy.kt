/*
 * Deletes everything in the app's internal data directory and its external app directory except
 * the excluded names. Both roots are derived from the cache directory paths. It has no time limit
 * and stores no timestamp, so each call repeats the full wipe.
 */
package com.didi.soda.protection.strategy.recovery

import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils

class ManualResetStrategy(
    val excludeDirs: List<String>,
    val excludeFiles: List<String>
) : IRecoveryStrategy{
    private val TAG = "ManualResetStrategy"

    companion object {
    }
    override fun getName(): String {
        return "ManualResetStrategy"
    }

    override fun execute() {
        try {
            PLogger.info(TAG, "protect_tag 执行删除特定文件外的全部文件")
            val ctx = StrategyManager.instance.context
            if (ctx == null) {
                PLogger.error(TAG, "context null")
                return
            }
            val cacheDir = ctx.cacheDir
            val externalCacheDir = ctx.externalCacheDir
            // The app's data roots are the parents of its cache dirs
            val dataPath = cacheDir.absolutePath.replace("/cache", "")
            // Example: "/storage/emulated/0/Android/data/pkg/cache" becomes
            // ".../Android/data/pkg". The value is null when there is no external cache dir, and
            // then only the internal root is cleared.
            val externalPath = externalCacheDir?.absolutePath?.replace("/cache", "")
            var msg = "dataPath: $dataPath, externalPath: $externalPath"
            var deleted = FileUtils.deleteDir(dataPath, excludeDirs, excludeFiles)
            msg += ", dataDirDeleted: $deleted"
            if (externalPath != null) {
                val deletedExternal = FileUtils.deleteDir(externalPath, excludeDirs, excludeFiles)
                msg += ", externalDataDirDeleted: $deletedExternal"
                // A failure on either root makes the tracked result false.
                deleted = deleted && deletedExternal
            }
            PLogger.info(TAG, "$msg, $deleted")
            PLogger.debug(TAG, "protect_tag 删除目录:$dataPath, $externalPath")
            Tracker.trackRecoveryEvent(getName(), deleted.toString(), msg)
            PLogger.info(TAG, "execute done")
        } catch (e: Throwable) {
            PLogger.error(TAG, "protect_tag 删除全部文件异常: $e")
        }
    }
}
