/*
 * Turns meta.json files stored under the DRN bundles directory into DrnBundleMeta objects and
 * fills in absolute file paths on them. convertMetaJsonToBean is the single reader that every
 * other meta lookup goes through. covertBundleMeta and getSourceRnVersion read one bundle's meta,
 * while getBundleListResult also resolves each dependency's module path through that dependency's
 * own meta.json. getSubPackageResult reads no meta.json; it takes a sub-package entry from
 * LocalBundleManager and fills in its absolute path. Paths follow the layout
 * bundlesDir/name/version/..., so the methods must agree on it.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.BundleDownloadManager
import com.didi.drn.download.pkg.utils.SubPackagePathUtil
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DRNSubPackageMeta
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.LogUtils
import com.google.gson.Gson

import java.io.File

object MetaParser {

    /**
     * 读取meta.json文件
     * @param filePath 文件路径
     */
    fun convertMetaJsonToBean(filePath: String): DrnBundleMeta? {
        // Returns null when the path is missing or is not a regular file. Any exception while
        // reading, in Gson or in parse() is logged and also gives null, so callers only need a
        // null check.
        var metaBean: DrnBundleMeta? = null
        try {
            val file = File(filePath)
            if (!file.exists() || !file.isFile) {
                return metaBean
            }
            val jsonStr = file.readText()
            metaBean = Gson().fromJson(jsonStr, DrnBundleMeta::class.java)
            // parse() gets the raw JSON text in addition to the fields Gson has already mapped.
            metaBean.parse(jsonStr)
        } catch (e: Exception) {
            LogUtils.fe("convertMetaJsonToBean, filePath, e = ${e.message}")
            return null
        }
        return metaBean
    }

    /**
     * 解析Bundle Meta文件
     */
    fun covertBundleMeta(bundleName: String, bundleVersion: String): DrnBundleMeta? {
        val metaFilePath = "${BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)}/${bundleName}/${bundleVersion}/meta.json"
        return convertMetaJsonToBean(metaFilePath)
    }

    fun getBundleListResult(bundleName: String, bundleVersion: String = "", isLocal: Boolean = false): DrnBundleMeta? {
        var version = bundleVersion
        // An empty version means the highest version that LocalBundleManager reports for this
        // bundle.
        if (version.isEmpty()) {
            version = LocalBundleManager.getHighestVersion(bundleName)
        }
        val bundlesDir = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)
        val metaFilePath = "$bundlesDir/$bundleName/$version/meta.json"
        val meta = convertMetaJsonToBean(metaFilePath) ?: run {
            LogUtils.fe("mainMeta == null, metaFilePath = $metaFilePath")
            return null
        }

        // A dependency whose meta is missing, or whose module has no path, is logged and skipped
        // with its absolutePath left untouched. The main meta is still returned.
        meta.dependencies.forEach { dep ->
            val depMetaFilePath = "$bundlesDir/${dep.bundleName}/${dep.version}/meta.json"
            val subMeta = convertMetaJsonToBean(depMetaFilePath) ?: run {
                LogUtils.fe("subMeta == null, depMetaFilePath = $depMetaFilePath")
                return@forEach
            }
            val subModule = subMeta.moduleMap.find { it.name == dep.moduleName }
            val subPath = subModule?.path
            if (subPath.isNullOrEmpty()) {
                LogUtils.fe("${subMeta.name}, subModule?.path.isNullOrEmpty()")
                return@forEach
            }
            // The directory comes from the dependency meta's own name and version, not from dep.
            // For example, bundlesDir /d, subMeta b at 2.0 and module path main.js give
            // /d/b/2.0/main.js.
            dep.absolutePath = "$bundlesDir/${subMeta.name}/${subMeta.version}/" + subModule?.path
        }
        meta.moduleMap.forEach { module ->
            module.absolutePath = "$bundlesDir/${meta.name}/${meta.version}/" + module.path
        }
        meta.fonts.forEach { font ->
            font.absolutePath = "$bundlesDir/${meta.name}/${meta.version}/" + font.path
        }
        meta.extraInfo.isLocal = isLocal
        return meta
    }

    /**
     * 获取源 RN 版本
     */
    fun getSourceRnVersion(bundleName: String, bundleVersion: String): String {
        // Falls back to a fixed version string when the meta file or its buildMeta is missing.
        return covertBundleMeta(bundleName, bundleVersion)?.buildMeta?.sourceRNVersion ?: "0.74.3"
    }

    fun getSubPackageResult(bundleName: String, bundleVersion: String = "", subPackage: String, isLocal: Boolean = false): DRNSubPackageMeta? {
        val dir = BundleDownloadManager.getDRNBundlesPath(DRNBundleManager.context)
        // The version is passed through unchanged, so an empty default is not resolved to the
        // highest version here. Null is returned when no local sub bundle is reported.
        if (LocalBundleManager.hasLocalSubBundle(bundleName, bundleVersion, subPackage)) {
            val localSubBundle = LocalBundleManager.getLocalSubBundle(bundleName, bundleVersion, subPackage)
            // The path is filled only while it is still empty, so a repeated call returns the
            // entry as it is and does not update isLocal.
            if (localSubBundle != null && localSubBundle.absolutePath.isEmpty()) {
                val pkgHash = localSubBundle.packageHash
                // Without a packageHash the legacy directory, which takes the bundle version, is
                // used; otherwise the directory is keyed by the package hash.
                val subRoot = if (pkgHash.isNullOrEmpty()) {
                    SubPackagePathUtil.getSubPackageDirLegacy(dir, bundleName, bundleVersion, subPackage)
                } else {
                    SubPackagePathUtil.getSubPackageDir(dir, bundleName, subPackage, pkgHash)
                }
                localSubBundle.absolutePath = "$subRoot/${localSubBundle.path}"
                localSubBundle.isLocal = isLocal
                LogUtils.fi("getSubPackageResult", "sub=$subPackage, absolutePath=${localSubBundle.absolutePath}")
            }
            return localSubBundle
        }
        return null
    }
}
