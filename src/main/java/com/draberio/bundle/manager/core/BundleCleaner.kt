/*
 * Tracks when each local bundle was last used and deletes bundle directories together with their
 * time records. Use times are held in a concurrent in-memory map keyed by both "name@version" and
 * the plain name, and are mirrored into the "sp_drn_bundle_cleaner" preferences so they survive
 * restarts. execClean reloads the map from those preferences, so until it runs the map only holds
 * times recorded in this process. Versions queued through saveCoverBundleInfo wait in
 * "sp_drn_bundle_cover_manager" until execClean deletes them and then clears that store.
 */
package com.draberio.bundle.manager.core

import android.content.Context

import com.didi.drn.download.pkg.utils.checkFileMD5
import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.commitSpLong
import com.draberio.bundle.manager.util.commitSpString
import com.draberio.bundle.manager.util.getSpAllData
import com.draberio.bundle.manager.util.removeSpKey

import java.io.File
import java.util.concurrent.ConcurrentHashMap

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object BundleCleaner {

    /**
     * 本地bundle对应的最新使用时间（毫秒）
     * key为 bundleName@bundleVersion 或 bundleName
     */
    private val spBundleMap = ConcurrentHashMap<String, Long>()

    /**
     * 删除Bundle目录及其使用时间记录
     * @param bundleName String Bundle名称
     * @param bundleVersion String Bundle版本，为空时删除该Bundle的所有版本
     *
     * bundlePath/bundleName/bundleVersion
     */
    fun deleteBundle(bundleName: String, bundleVersion: String? = "") {
        // An empty name would make the path the bundles root itself, so deleting it would remove
        // every bundle.
        if (bundleName.isEmpty()) {
            LogUtils.fi("deleteBundle, bundleName.isEmpty, return")
            return
        }
        val bundlesPath = DRNBundleManager.getBundlesPath(DRNBundleManager.context)
        // For name "home", an empty version gives bundlesPath/home and removes every version,
        // while version "1.2" gives bundlesPath/home/1.2.
        val path = if (bundleVersion.isNullOrEmpty()) {
            "$bundlesPath/$bundleName"
        } else {
            "$bundlesPath/$bundleName/$bundleVersion"
        }
        deleteRecursively(File(path))

        // 清除对应的时间记录
        LogUtils.fi("clearRecordTime", "bundleName: $bundleName, bundleVersion: $bundleVersion")
        // With no version, the plain name key and all name@version keys are dropped.
        val needDeleteList = if (bundleVersion.isNullOrEmpty()) {
            spBundleMap.filter {
                it.key == bundleName || it.key.startsWith("$bundleName@")
            }.toMutableMap()
        } else {
            // Only the versioned key goes, so the plain-name key keeps the latest use time of any
            // version.
            spBundleMap.filter {
                it.key == "$bundleName@$bundleVersion"
            }.toMutableMap()
        }
        // Iterates over the filtered copy and removes each key from both the map and the
        // preferences.
        needDeleteList.entries.forEach {
            spBundleMap.remove(it.key)
            removeSpKey(DRNBundleManager.context, "sp_drn_bundle_cleaner", it.key)
        }
    }

    /**
     * 删除指定Bundle，以及md5校验失败的依赖子Bundle
     * @param bundleName String 要删除的Bundle名称
     * @param bundleVersion String Bundle版本，为空时按最高版本读取依赖
     */
    fun deleteBundleWithDependency(bundleName: String, bundleVersion: String? = "") {
        // An empty version is resolved to the highest local one only to locate meta.json. The
        // final deleteBundle call still receives the original empty version, so all versions of
        // the parent are removed.
        val finalVersion = if (bundleVersion.isNullOrEmpty()) {
            LocalBundleManager.getHighestVersion(bundleName)
        } else {
            bundleVersion
        }
        val bundlesPath = DRNBundleManager.getBundlesPath(DRNBundleManager.context)
        val metaPath = "${bundlesPath}/${bundleName}/${finalVersion}/meta.json"
        MetaParser.convertMetaJsonToBean(metaPath)?.let {
            // Dependencies other than drn-base are checked one by one. A dependency is deleted
            // only if one of its modules fails the MD5 check. If its meta.json is missing or
            // cannot be parsed, valid stays true and the dependency is kept.
            it.dependencies?.forEach { d ->
                if (d.bundleName != "drn-base") {
                    val subPath =
                        "$bundlesPath/${d.bundleName}/${d.version}/meta.json"
                    val subPathBundleRoot =
                        "$bundlesPath/${d.bundleName}/${d.version}"
                    var valid = true
                    //md5校验
                    MetaParser.convertMetaJsonToBean(subPath)?.let { metaSub ->
                        metaSub.moduleMap?.forEach { moduleMap ->
                            if (moduleMap.md5.isNotEmpty()) {
                                val filePath = "$subPathBundleRoot/${moduleMap.path}"
                                val result = checkFileMD5(filePath, moduleMap.md5)
                                if (!result) {
                                    LogUtils.fe("md5校验失败，${metaSub.name}@/${metaSub.version}, module=${moduleMap.name}")
                                    // The loop does not stop at the first failure, so every
                                    // failing module is logged.
                                    valid = false
                                }
                            } else {
                                // A module without an md5 is only logged and does not make the
                                // dependency invalid.
                                LogUtils.fe("${metaSub.name}@/${metaSub.version}, module=${moduleMap.name}, haven`t md5")
                            }
                        }
                    }
                    if (!valid) {
                        LogUtils.fi("删除校验失败的子bundle，${d.bundleName}@${d.version}")
                        deleteBundle(d.bundleName, d.version)
                    } else {
                        LogUtils.fi("校验成功，不需要删除，${d.bundleName}@${d.version}")
                    }
                }
            }
        }
        // The parent is deleted after its dependencies, even when its own meta.json could not be
        // parsed.
        deleteBundle(bundleName, bundleVersion)
    }

    /**
     * The stored milliseconds are divided into seconds, so 1700000000123 gives 1700000000. A
     * missing or non-positive record yields -1.
     */
    fun getLastUseTimeSecond(bundleName: String, bundleVersion: String = ""): Long {
        val key = if (bundleVersion.isNotEmpty()) {
            "$bundleName@$bundleVersion"
        } else {
            bundleName
        }
        spBundleMap[key]?.let {
            if (it > 0) {
                return it / 1000
            }
        }
        return -1
    }

    private fun deleteRecursively(file: File) {
        // Children are removed first because File.delete fails on a directory that is not empty.
        // The boolean result of delete is ignored.
        if (file.isDirectory) {
            file.listFiles()?.let {
                for (child in it) {
                    deleteRecursively(child)
                }
            }
        }
        file.delete()
    }

    /**
     * 记录Bundle的使用时间，记录当前bundle和依赖的bundle使用时间
     */
    fun recordUseTime(singleBundle: SingleBundle) {
        // Runs on the IO dispatcher in GlobalScope, so it returns before anything is written, and
        // exceptions go to exceptionHandler.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            recordUseTime(singleBundle.bundleName, singleBundle.bundleVersion)
            // Dependencies are stamped too, which keeps their use times as fresh as the bundle
            // that loaded them.
            singleBundle.dependenciesBundleList?.forEach {
                recordUseTime(it.bundleName, it.bundleVersion)
            }
        }
    }

    /**
     * 记录Bundle的使用时间，记录当前bundle和依赖的bundle使用时间
     */
    fun recordUseTime(drnBundleMeta: DrnBundleMeta) {
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            recordUseTime(drnBundleMeta.name, drnBundleMeta.version)
            drnBundleMeta.dependencies.forEach {
                recordUseTime(it.bundleName, it.version)
            }
        }
    }

    /**
     * 记录Bundle的使用时间
     * 记录map，方便快速查询
     * 记录sp，方便在app启动时读取
     */
    fun recordUseTime(bundleName: String, bundleVersion: String) {
        // Both keys receive the same timestamp, so the plain-name key always reflects the most
        // recent use of any version. The preferences are committed before the map is updated.
        val key1 = "$bundleName@$bundleVersion"
        val key2 = bundleName
        val value = System.currentTimeMillis()
        commitSpLong(
            DRNBundleManager.context,
            "sp_drn_bundle_cleaner",
            key1,
            value
        )
        commitSpLong(
            DRNBundleManager.context,
            "sp_drn_bundle_cleaner",
            key2,
            value
        )
        spBundleMap[key1] = value
        spBundleMap[key2] = value
    }

    /**
     * 从SP读取使用时间记录，无法解析的记录会被跳过
     */
    private fun getBundleMapFromSp(context: Context): Map<String, Long> {
        val result = LinkedHashMap<String, Long>()
        // Long, Int and numeric String values are accepted. Values of any other type are skipped
        // without logging.
        getSpAllData(context, "sp_drn_bundle_cleaner").forEach { (k, v) ->
            when (v) {
                is Long -> {
                    result[k] = v
                }

                is Int -> {
                    result[k] = v.toLong()
                }

                is String -> {
                    try {
                        result[k] = v.toLong()
                    } catch (e: NumberFormatException) {
                        LogUtils.fe("getBundleMapFromSp, e = ${e.message}")
                    }
                }
            }
        }
        return result
    }

    suspend fun execClean(context: Context) {
        // 把上一次保存的数据取出，并删除记录的待删除bundle
        withContext(Dispatchers.IO + exceptionHandler) {
            val map = getBundleMapFromSp(context)
            // Clearing before putAll makes the map mirror the preferences exactly. Cover bundles
            // are deleted afterwards, which also removes their newly loaded time records.
            spBundleMap.clear()
            spBundleMap.putAll(map)
            handleCoverBundles()
        }
    }

    /**
     * 删除SP中记录的待删除Bundle版本，然后清空该SP
     */
    private fun handleCoverBundles() {
        val localMap = getSpAllData(DRNBundleManager.context, "sp_drn_bundle_cover_manager")
        LogUtils.fi("handleCoverBundles", "localMap: $localMap")
        // Each name holds at most one queued version because the name is the key. Saving the same
        // name twice keeps only the last version. Entries whose values are not strings are
        // skipped.
        localMap.forEach { entry ->
            (entry.value as? String)?.let {
                deleteBundle(entry.key, it)
                LogUtils.fi("BundleCleaner", "handleCoverBundles, 删除${entry.key}@${it}")
            }
        }
        // The whole queue is cleared, including any skipped entries.
        clearSp(DRNBundleManager.context, "sp_drn_bundle_cover_manager")
    }

    // 将要删除的Bundle和版本，保存到SP, 在下次启动时删除
    fun saveCoverBundleInfo(bundleName: String, bundleVersion: String) {
        // Stores the name as key and the version as value. The deletion happens only on the next
        // execClean.
        commitSpString(
            DRNBundleManager.context,
            "sp_drn_bundle_cover_manager",
            bundleName,
            bundleVersion
        )
        LogUtils.fi("saveCoverBundleInfo", "next launch need delete")
    }

    /**
     * Only the time records are cleared. Bundle files and the cover queue are left unchanged.
     */
    fun clearAllTimeRecord() {
        BundleCleaner.spBundleMap.clear()
        clearSp(DRNBundleManager.context, "sp_drn_bundle_cleaner")
    }
}
