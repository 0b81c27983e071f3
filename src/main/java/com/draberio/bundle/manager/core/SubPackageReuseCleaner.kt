/*
 * Deletes sub-package directories under bundlesDir/{bundleName}/subPackages/{subName}/{hash} that
 * no local meta of that bundle with sub-package reuse enabled still lists. cleanAllBundlesOnce
 * runs clean once for each distinct bundle name and is guarded so it runs once per process. clean
 * first collects the referenced name/hash keys, then walks the directory tree and removes what is
 * not in that set.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.InterfaceVersionUtils
import com.draberio.bundle.manager.util.LogUtils

import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * 分包复用目录清理：按启用分包复用的主包 meta 得到「在用分包」集合，删除
 * `subPackages/{name}/{packageHash}/` 下未引用的目录。
 */
internal object SubPackageReuseCleaner {

    /**
     * Set by the first caller of cleanAllBundlesOnce through compareAndSet, so concurrent callers
     * cannot both run. It stays set even if cleaning fails, so there is no retry in this process.
     */
    private val cleanedOnce = AtomicBoolean(false)

    /**
     * 本进程内只执行**一次**：遍历已加载主包，对每个 bundleName 各执行一次 [clean]（已扫描过的 name 不再重复）。
     */
    fun cleanAllBundlesOnce() {
        if (!cleanedOnce.compareAndSet(false, true)) {
            LogUtils.fi(TAG, "cleanAllBundlesOnce: already executed in this process, skip")
            return
        }
        try {
            val allMeta = LocalBundleManager.getLocalBundleMetaList()
            val nameSet = allMeta.map { it.name }.toSet()
            LogUtils.fi(TAG, "cleanAllBundlesOnce: bundleCount=${nameSet.size}")
            for (bundleName in nameSet) {
                clean(bundleName)
            }
        } catch (e: Exception) {
            LogUtils.fe(TAG, "cleanAllBundlesOnce 异常: e=${e.message}")
        }
    }

    internal fun clean(bundleName: String) {
        try {
            val candidates = LocalBundleManager.getLocalBundleMetaList().filter {
                it.name == bundleName && InterfaceVersionUtils.isSubPackageReuseEnabled(it)
            }
            // 没有启用分包复用的主包时不清理
            if (candidates.isEmpty()) return
            val referenced = HashSet<String>()
            for (meta in candidates) {
                val subs = meta.subPackages
                for (sp in subs) {
                    val hash = sp.packageHash
                    // Entries without a hash add no key, so no directory is kept on their behalf.
                    if (hash.isNullOrEmpty()) continue
                    // The key format matches the directory walk below. For example, pay/ab12 keeps
                    // subPackages/pay/ab12, while a sibling subPackages/pay/cd34 is deleted.
                    referenced.add("${sp.name}/$hash")
                }
            }
            LogUtils.fi(TAG, "clean $bundleName, 在用分包数=${referenced.size}")
            val drnBundlesDir = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)
            val nameDir = File("$drnBundlesDir/$bundleName/subPackages")
            if (!nameDir.exists() || !nameDir.isDirectory) return
            nameDir.listFiles()?.forEach { subNameDir ->
                if (!subNameDir.isDirectory) return@forEach
                subNameDir.listFiles()?.forEach { hashDir ->
                    if (!hashDir.isDirectory) return@forEach
                    val key = "${subNameDir.name}/${hashDir.name}"
                    if (key !in referenced) {
                        LogUtils.fi(TAG, "清理未引用分包: $bundleName/subPackages/$key")
                        hashDir.deleteRecursively()
                    }
                }
                // Lists the folder again after the deletions and removes the sub-package folder
                // only when nothing is left. A null listing leaves it in place.
                subNameDir.listFiles()?.let { if (it.isEmpty()) subNameDir.delete() }
            }
        } catch (e: Exception) {
            // An exception stops the walk for this bundle only; cleanAllBundlesOnce goes on with
            // the next name.
            LogUtils.fe(TAG, "clean 异常: $bundleName, e=${e.message}")
        }
    }

    private const val TAG = "SubPackageReuseCleaner"
}
