/*
 * Deletes stale entries under a rule's relative path in internal storage, external storage or
 * both, chosen by rootType. clearFiles deletes entries whose name matches and whose lastModified
 * is before the cutoff. invalidCount counts the roots that were invalid or had nothing to delete,
 * and it drives CleanStateMgr's per-key marks.
 */
package com.didi.sdk.args.detect.control.task

import android.text.TextUtils

import com.didi.sdk.args.detect.control.DiskControlMgr
import com.didi.sdk.args.detect.control.utils.CleanStateMgr
import com.didi.sdk.args.detect.utils.FileUtils

import java.io.File
import java.util.concurrent.TimeUnit

internal abstract class ZombieTask : AbsTask<ZombieCleanRule>(typeToken()) {

    private var invalidCount = 0

    private fun clearFiles(dir: File, match: String, expireDay: Int) {
        val curTime = System.currentTimeMillis()
        // A blank match after trimming, "*" or ".*" turns filtering off; otherwise the untrimmed
        // match must match the whole file name.
        val regex = match.trim().let { if (it == "" || it == "*" || it == ".*") null else Regex(match) }
        // An expireDay of 0 puts the cutoff at now; 3 moves it back 259,200,000 ms.
        val expireMills = curTime - TimeUnit.DAYS.toMillis(expireDay.toLong())
        dir.listFiles()?.takeIf { it.isNotEmpty() }?.filter file@{
            if (regex != null && !regex.matches(it.name)) {
                return@file false
            }
            it.lastModified() < expireMills
        }.let {
            // An unreadable or empty directory, or one with nothing older than the cutoff, counts
            // this root as invalid.
            if (it.isNullOrEmpty()) {
                invalidCount++
                return
            }
            CleanStateMgr.clearMarkCount(key)
            it.forEach { file ->
                if (file.isDirectory) {
                    file.deleteRecursively()
                } else {
                    file.delete()
                }
            }
        }
    }

    override suspend fun onClean(manual: Boolean, rule: ZombieCleanRule) {
        if (!rule.toggle) {
            return
        }
        invalidCount = 0
        // After more than 10 invalid marks the key is added to the ignored set, yet this run still
        // continues.
        if (CleanStateMgr.getMarkInvalidCount(key) > 10) {
            CleanStateMgr.addIgnoredTask(key)
        }
        val pathList: List<String> = when (rule.rootType) {
            "0" -> listOf(FileUtils.getInternalDirPath(DiskControlMgr.app))
            "1" -> listOf(FileUtils.getExternalDirPath(DiskControlMgr.app))
            "2" -> listOf(FileUtils.getInternalDirPath(DiskControlMgr.app), FileUtils.getExternalDirPath(DiskControlMgr.app))
            else -> return
        }
        pathList.forEach { rootPath ->
            if (TextUtils.isEmpty(rootPath)) {
                return@forEach
            }
            File(rootPath, rule.path).let { dir ->
                if (!FileUtils.isValidDirectory(dir)) {
                    invalidCount++
                    return@forEach
                }
                clearFiles(dir, rule.match, rule.expireDay)
            }
        }
        // The key is marked only if every root failed, e.g. 2 of 2 for rootType "2". An empty root
        // path is skipped without being counted, so it prevents the mark.
        if (invalidCount == pathList.size) {
            CleanStateMgr.markInvalidCount(key)
        }
    }
}
