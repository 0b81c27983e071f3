/*
 * Deletes the paths listed in the clearDirs and clearFiles lists of the current config. Each entry
 * is passed to FileUtils.deleteDir as a File. Unlike the clear-dir strategies it has no time limit
 * and writes no timestamp, so every call repeats the deletions. The tracked result is true only if
 * each listed deletion returned true.
 */
package com.didi.soda.protection.strategy.recovery

import com.didi.soda.protection.config.ConfigManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.strategy.StrategyManager
import com.didi.soda.protection.track.Tracker
import com.didi.soda.protection.util.FileUtils
import java.io.File

class ClearSpecifiedFileStrategy : IRecoveryStrategy{
    private val TAG = "ClearSpecifiedFileStrategy"

    companion object {
    }
    override fun getName(): String {
        return "ClearSpecifiedFileStrategy"
    }
    override fun execute() {
        try {
            PLogger.info(TAG, "protect_tag 执行删除指定目录")
            val ctx = StrategyManager.instance.context
            if (ctx == null) {
                PLogger.error(TAG, "context null")
                return
            }
            val clearDirs = ConfigManager.getInstance().getSmConfig().clearDirs
            val clearFiles = ConfigManager.getInstance().getSmConfig().clearFiles
            // When both lists are empty the method returns before tracking anything, so no
            // recovery event is sent.
            if (clearDirs.isEmpty() && clearFiles.isEmpty()) {
                PLogger.debug(TAG, "protect_tag 指定目录为空->clearDirs: $clearDirs, clearFiles: $clearFiles")
                return
            }
            var msg = "clearDirs: $clearDirs, clearFiles: $clearFiles"
            var result = true
            for (d in clearDirs) {
                // Each string is used as a path exactly as written; nothing is resolved against
                // the context's directories.
                val deleted = FileUtils.deleteDir(File(d))
                msg += ", clearDirs $d $deleted"
                result = result && deleted
            }
            for (f in clearFiles) {
                val deleted = FileUtils.deleteDir(File(f))
                msg += ", clearDirs $f $deleted"
                // result starts at true, so if only one list has entries, just those deletions
                // decide the outcome.
                result = result && deleted
            }
            PLogger.info(TAG, "$msg, $result")
            Tracker.trackRecoveryEvent(getName(), result.toString(), msg)
            PLogger.info(TAG, "protect_tag 删除指定目录执行结束")
        } catch (e: Throwable) {
            PLogger.error(TAG, "protect_tag 删除指定目录异常: $e")
        }
    }

}
