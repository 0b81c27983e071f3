/*
 * Keeps an in-memory index of the bundles unpacked on disk, built from each
 * <root>/<name>/<version>/meta.json: a list of parsed meta records plus a map from bundle name to
 * its version strings. updateLocalMeta rebuilds both from a full directory scan, updateMeta
 * refreshes one bundle version, and removeBundle drops entries from memory only. The lookup,
 * existence and highest-version queries, and the request list for transBundleDirList, all read
 * whichever collections are current. The two updaters are serialized on the object's lock, while
 * readers and removeBundle take no lock.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.SubPackagePathUtil
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.batch.MinVersionHelper
import com.draberio.bundle.manager.model.BundleInfoRequest
import com.draberio.bundle.manager.model.BundleVersionInfo
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.hasContent
import com.draberio.bundle.manager.util.LogUtils

import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

object LocalBundleManager {

    /**
     * Bundle name to every version string found for it; replaced whole by updateLocalMeta, patched
     * in place by updateMeta and removeBundle.
     */
    private var localBundleVersionList = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
    private var localBundleMetaList = CopyOnWriteArrayList<DrnBundleMeta>()

    /**
     * Returns the live map, so caller changes affect this index until the next full rescan
     * replaces it.
     */
    fun getLocalBundleVersionList(): ConcurrentHashMap<String, CopyOnWriteArrayList<String>> = localBundleVersionList

    /**
     * Exposes the live list behind a read-only type; a full rescan swaps in a new list rather than
     * changing this one.
     */
    fun getLocalBundleMetaList(): List<DrnBundleMeta> = localBundleMetaList

    /**
     * 获取最大版本
     */
    fun getHighestVersion(bundleName: String): String {
        // An unknown name or an empty index gives an empty list, so the method returns "".
        val list = if (localBundleVersionList.isNotEmpty()) {
            localBundleVersionList.entries.firstOrNull { it.key == bundleName }?.value ?: emptyList()
        } else {
            emptyList()
        }
        var biggerVersion = ""
        list.forEach {
            if (biggerVersion.isEmpty()) {
                biggerVersion = it
            } else {
                // Segments that are not integers are dropped, so "1.2.beta" compares as [1, 2].
                val currentVersionArr = it.split(".").mapNotNull { it.toIntOrNull() }
                val existedVersionArr = biggerVersion.split(".").mapNotNull { it.toIntOrNull() }
                var isBig = false
                var isDecided = false
                // The first differing segment decides: for "1.10.0" against "1.9.3", 10 > 9, so
                // "1.10.0" wins. Segments past the shorter array's length are not compared here.
                for (i in currentVersionArr.indices) {
                    if (i < existedVersionArr.size) {
                        if (currentVersionArr[i] < existedVersionArr[i]) {
                            isBig = false
                            isDecided = true
                            break
                        } else if (currentVersionArr[i] > existedVersionArr[i]) {
                            isBig = true
                            isDecided = true
                            break
                        }
                    }
                }
                // 前缀相同时，段数更多的版本更大
                if (!isDecided && currentVersionArr.size > existedVersionArr.size) {
                    // For "1.2.1" against "1.2" the shared prefix ties and the longer one wins;
                    // exactly equal versions keep the one seen first.
                    isBig = true
                }
                if (isBig) {
                    biggerVersion = it
                }
            }
        }
        return biggerVersion
    }

    /**
     * 获取 bundle对应的meta
     */
    fun getLocalBundle(bundleName: String, bundleVersion: String, buildVersion: Long = 0L): DrnBundleMeta? {
        return localBundleMetaList.find {
            // A buildVersion of zero or less ignores the build number, and find returns the first
            // match in list order.
            if (buildVersion > 0) {
                it.name == bundleName && it.version == bundleVersion &&
                it.buildMeta.buildVersion == buildVersion
            } else {
                it.name == bundleName && it.version == bundleVersion
            }
        }
    }

    /**
     * 获取sub bundle对应的meta
     */
    fun getLocalSubBundle(bundleName: String, bundleVersion: String, subName: String): DRNSubPackageMeta? {
        // The build version is not passed, so any build of this version may match, and the first
        // match in list order is used.
        val meta = getLocalBundle(bundleName, bundleVersion)
        if (meta == null) {
            LogUtils.fe("getLocalSubBundle", "没有找到主包$bundleName@$bundleVersion")
            return null
        }
        val subMeta = meta.subPackages.find { it.name == subName }
        return subMeta
    }

    /**
     * 从Meta文件列表中判断是否有这个bundle
     */
    fun hasLocalBundle(bundleName: String, version: String = ""): Boolean {
        if (localBundleMetaList.isEmpty()) return false
        if (version.isEmpty()) {
            return localBundleMetaList.any {
                it.name == bundleName
            }
        } else {
            return localBundleMetaList.any {
                it.name == bundleName && it.version == version
            }
        }
    }

    /**
     * Unlike hasLocalBundle, this also requires the build number to match exactly.
     */
    fun hasLocalBundleWithBuildVersion(bundleName: String, bundleVersion: String, buildVersion: Long): Boolean {
        return localBundleMetaList.any {
            it.name == bundleName && it.version == bundleVersion &&
            it.buildMeta.buildVersion == buildVersion
        }
    }

    fun hasLocalSubBundle(bundleName: String, bundleVersion: String, subName: String): Boolean {
        val meta = getLocalBundle(bundleName, bundleVersion)
        if (meta == null) {
            LogUtils.fe("hasLocalSubBundle", "没有找到主包$bundleName@$bundleVersion")
            return false
        }
        val drnFilePath = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)
        val subMeta = meta.subPackages.find { it.name == subName }
        if (subMeta == null) {
            LogUtils.fe("hasLocalSubBundle", "meta无子包信息, $bundleName@$bundleVersion, sub=$subName")
            return false
        }
        val packageHash = subMeta.packageHash
        // Sub-packages with a hash live in a directory keyed by that hash; otherwise the legacy
        // directory keyed by the bundle version is checked.
        val subBundleDir = if (!packageHash.isNullOrEmpty()) {
            com.didi.drn.download.pkg.utils.SubPackagePathUtil.getSubPackageDir(
                drnFilePath, bundleName, subName, packageHash
            )
        } else {
            // 降级：旧版目录
            SubPackagePathUtil.getSubPackageDirLegacy(drnFilePath, bundleName, bundleVersion, subName)
        }
        // The answer comes from the directory on disk, not from the meta alone, so a listed
        // sub-package whose directory fails hasContent reports false.
        val rst = File(subBundleDir).hasContent()
        LogUtils.fi("hasLocalSubBundle", "sub=$subName, packageHash=$packageHash, path=$subBundleDir, has=$rst")
        return rst
    }

    /**
     * Only the in-memory index changes; no file is deleted here. An empty version removes every
     * version of the name.
     */
    fun removeBundle(bundleName: String, bundleVersion: String = "") {
        if (bundleVersion.isEmpty()) {
            localBundleMetaList.removeAll {
                it.name == bundleName
            }
            localBundleVersionList.remove(bundleName)
        } else {
            localBundleMetaList.removeAll {
                it.name == bundleName && it.version == bundleVersion
            }
            // The name key stays even if its version list becomes empty.
            localBundleVersionList[bundleName]?.remove(bundleVersion)
        }
    }

    /**
     * 把 bundle meta 列表转化成 BundleInfoRequest 列表，同名 bundle 只添加一次
     */
    fun transBundleDirList(data: List<DrnBundleMeta>): List<BundleInfoRequest> {
        val versionList = mutableListOf<BundleInfoRequest>()
        data.forEach { item ->
            if (!versionList.map { it.bundleName }.contains(item.name)) {
                // Versions come from the local index, not from data, so a name missing locally
                // gives a request with an empty version list.
                val bundle = localBundleMetaList
                    .filter { it.name == item.name }

                val bundleVersionList = bundle.map { bundleItem ->
                    BundleVersionInfo().apply {
                        bundleVersion = bundleItem.version
                        buildVersion = bundleItem.buildMeta.buildVersion
                        // Per-version last use time in seconds; the bundle-level time below is
                        // looked up by name only.
                        lastUseTime = BundleCleaner.getLastUseTimeSecond(bundleItem.name, bundleItem.version)  // 秒
                    }
                }
                versionList.add(
                    BundleInfoRequest().apply {
                        bundleName = item.name
                        lastUseTime = BundleCleaner.getLastUseTimeSecond(item.name)  // 秒
                        this.bundleVersionList = bundleVersionList.toMutableList()
                        // 最小版本号
                        launchFallbackMinVersion = MinVersionHelper.getMinVersion(item.name)
                    }
                )
            } else {
                LogUtils.fi("BundleInfoRequest, bundleName = ${item.name}, 这个是重复的，不需要再添加")
            }
        }
        return versionList
    }

    /**
     * Shares the object lock with updateMeta, so a rescan and a single update never interleave.
     */
    @Synchronized
    fun updateLocalMeta() {
        val filePath = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)
        val bundleRootDir = File(filePath)
        val metaList = mutableListOf<DrnBundleMeta>()
        if (bundleRootDir.exists() && bundleRootDir.isDirectory) {
            // listFiles returns null when the directory cannot be read, which is treated as empty.
            val bundleNameList = bundleRootDir.listFiles() ?: emptyArray()
            bundleNameList.forEach { bundle ->
                if (bundle.isDirectory) {
                    val bundleVersionList = bundle.listFiles() ?: emptyArray()
                    bundleVersionList.forEach { version ->
                        if (version.isDirectory) {
                            val metaJson = version.absolutePath + "/meta.json"
                            // Directories whose meta.json parses to null are skipped and leave no
                            // entry in either collection.
                            val bundleMeta = MetaParser.convertMetaJsonToBean(metaJson)
                            if (bundleMeta != null) {
                                metaList.add(bundleMeta)
                            }
                        }
                    }
                }
            }
        }
        // The new list is published before the version map is rebuilt, so readers can briefly see
        // new metas with the old map.
        localBundleMetaList = CopyOnWriteArrayList(metaList)
        val bundleVersionList = ConcurrentHashMap<String, CopyOnWriteArrayList<String>>()
        localBundleMetaList.forEach {
            if (!bundleVersionList.containsKey(it.name)) {
                bundleVersionList[it.name] = CopyOnWriteArrayList<String>()
            }
            // Versions come from each meta's fields, not directory names; two metas with the same
            // name and version add that version twice.
            bundleVersionList[it.name]?.add(it.version)
        }
        localBundleVersionList = bundleVersionList
    }

    @Synchronized
    fun updateMeta(bundleName:String, bundleVersion: String) {
        // The path is built directly from the name and version, so only that one directory is
        // read.
        val filePath = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context) + "/" + bundleName + "/" + bundleVersion + "/meta.json"
        val bundleMeta = MetaParser.convertMetaJsonToBean(filePath)
        bundleMeta?.let {
            // An existing entry is removed and the fresh one appended, so an updated bundle moves
            // to the end of the list, which changes which entry first-match lookups return.
            if (hasLocalBundle(bundleName, bundleVersion)) {
                val remove = localBundleMetaList.firstOrNull { it.name == bundleName && it.version == bundleVersion }
                remove?.let { localBundleMetaList.remove(it) }
            }
            localBundleMetaList.add(bundleMeta)
            LogUtils.fi("LocalBundleManager", "$bundleName@$bundleVersion 已经更新到本地列表")
            if (!localBundleVersionList.containsKey(bundleName)) {
                localBundleVersionList[bundleName] = CopyOnWriteArrayList()
            }
            // Guards against listing the same version twice when an existing version is re-parsed.
            if (localBundleVersionList[bundleName]?.contains(bundleVersion) == false) {
                localBundleVersionList[bundleName]?.add(bundleVersion)
            }
        }
    }

    // 校验下载下来的RN版本和引擎RN版本是否一致
    fun checkSourceRnVersion(bundleName: String, bundleVersion: String) : Boolean {
        val metaSourceRnVersion = MetaParser.getSourceRnVersion(bundleName, bundleVersion)
        val engineSourceRnVersion = DRNBundleManager.engineSourceRNVersion
        LogUtils.fi("checkSourceRnVersion, metaSourceRnVersion=$metaSourceRnVersion, engineSourceRnVersion=$engineSourceRnVersion")
        // The check uses contains rather than equality, so the meta value passes whenever it
        // contains the engine value.
        return metaSourceRnVersion.contains(engineSourceRnVersion)
    }
}
