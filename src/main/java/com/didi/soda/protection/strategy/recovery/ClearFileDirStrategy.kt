/*
 * Does the same as the cache variant, but for filesDir and the external app files root, with the
 * same exclusions and a one-minute limit kept under its own SP_KEY. Unlike the cache variant, the
 * failure path also tracks a false result and stamps the time. As a result, a run that throws
 * still blocks retries for a minute.
 */
package com.didi.soda.protection.strategy.recovery

import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils

class ClearFileDirStrategy(
    val excludeDirs: List<String>,
    val excludeFiles: List<String>
) : IRecoveryStrategy {
    companion object {
        private const val SP_KEY = "safe.clear.file.time"
    }
    private val TAG = "ClearFileDirStrategy"

    override fun getName(): String {
        return "ClearFileDirStrategy"
    }

    override fun execute() {
        try {
            PLogger.info(TAG, "protect_tag 开始执行-删除文件目录")
            val time = CacheManager.getInstance().getLong(SP_KEY, 0)
            val duration = System.currentTimeMillis() - time
            // Run at most once per minute
            if (duration < 60000L) {
                PLogger.info(TAG, "duration: $duration < 60000")
                return
            }
            val ctx = StrategyManager.instance.context
            if (ctx == null) {
                PLogger.error(TAG, "context null")
                return
            }
            val filesDir = ctx.filesDir
            // getExternalFilesDir(null) returns the root of the app-specific external files area,
            // or null when external storage is not available.
            val externalFilesDir = ctx.getExternalFilesDir(null)
            var msg = "filesDir: $filesDir, externalFilesDir: $externalFilesDir"
            var deleted = FileUtils.deleteDir(filesDir, excludeDirs, excludeFiles)
            msg += ", filesDirDeleted: $deleted"
            if (externalFilesDir != null) {
                val deletedExternal = FileUtils.deleteDir(externalFilesDir, excludeDirs, excludeFiles)
                msg += ", externalFilesDirDeleted: $deletedExternal"
                // The combined result is false if either tree failed to delete fully; when there
                // is no external dir, the internal result stands alone.
                deleted = deleted && deletedExternal
            }
            PLogger.debug(TAG, "protect_tag 删除目录：$filesDir, $externalFilesDir")
            Tracker.trackRecoveryEvent(getName(), deleted.toString(), msg)
            CacheManager.getInstance().putLongWithCommit(SP_KEY, System.currentTimeMillis())
            PLogger.info(TAG, "protect_tag 执行结束-删除文件目录")
        } catch (e: Throwable) {
            PLogger.error(TAG, "protect_tag 删除文件目录异常: $e")
            // runCatching keeps a failure in tracking or saving the timestamp from escaping
            // execute while it handles the first exception.
            runCatching {
                Tracker.trackRecoveryEvent(getName(), false.toString(), "exception: $e")
                CacheManager.getInstance().putLongWithCommit(SP_KEY, System.currentTimeMillis())
            }
        }
    }
}
