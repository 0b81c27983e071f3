/*
 * Decides whether a base or common bundle can be served from disk or must be fetched through
 * loadTask. load checks three things in order: the bundle exists locally, its highest local
 * version passes the source RN version check, and every module file listed in its parsed meta is
 * present and intact. The first failure ends the chain. A missing bundle goes straight to
 * loadTask; a failed version or file check deletes that version and refreshes local meta before
 * loadTask. Only when all checks pass does the callback receive the local meta with a success
 * code.
 */
package com.draberio.bundle.manager.core.loader.impl

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.GetBundleStatus
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.MetaParser
import com.draberio.bundle.manager.core.loader.AbsBundleLoader
import com.draberio.bundle.manager.core.loader.IBundleLoader
import com.draberio.bundle.manager.core.loader.model.BaseOrCommonBundleParams
import com.draberio.bundle.manager.core.loader.model.BundleLoadParams
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.checkFileExistAndNotEmpty
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.result
import com.didi.drn.download.pkg.utils.checkFileMD5

/**
 * BaseOrCommonBundleLoader 处理基础包和通用包的加载
 * 通过校验本地hbc文件是否完整，如果不完整，则删除本地bundle，重新请求
 * 如果完整，则直接返回本地的bundle
 */
class BaseOrCommonBundleLoader : AbsBundleLoader(),IBundleLoader {
    private val TAG = "BaseOrCommonBundleLoader"

    /**
     * 检测hbc是否存在
     */
    private suspend fun checkHbc(metaModel: DrnBundleMeta?):Boolean {
        // A null meta counts as a failed check, so the caller deletes the version and downloads
        // again.
        if (metaModel == null) {
            LogUtils.fe(TAG, "checkHbc, metaModel is null.")
            return false
        }
        // Example: name "home", version "1.2.0" and module path "main.hbc" give
        // "<bundlesPath>/home/1.2.0/main.hbc".
        val bundlePath = DRNBundleManager.getBundlesPath(DRNBundleManager.context) + "/" + metaModel.name + "/" + metaModel.version
        LogUtils.fi(TAG, "checkHbc, 开始验证hbc, ${metaModel.name}")
        // An empty moduleMap falls through to true, so a meta listing no modules passes.
        for (moduleMap in metaModel.moduleMap) {
            val hbcPath = "$bundlePath/${moduleMap.path}"
            if (!checkFileExistAndNotEmpty(hbcPath)) return false
            // An empty md5 skips hashing; the file then only has to exist and be non-empty.
            if (moduleMap.md5.length > 0 && !checkFileMD5(hbcPath, moduleMap.md5)) return false
        }
        return true
    }
    override suspend fun load(params: BundleLoadParams) {
        if (params is BaseOrCommonBundleParams) {
            val bundleName = params.bundleName
            val weakCallback = params.weakCallback
            val isFirstCheck = params.isFirstCheck

            // With no local copy, nothing is deleted and the download starts directly.
            if (!LocalBundleManager.hasLocalBundle(bundleName)) {
                LogUtils.fi(TAG, "load, 本地还没有$bundleName")
                loadTask(bundleName, callback = weakCallback)
                return
            }
            LogUtils.fi(TAG, "load, 本地已有$bundleName")
            // 如果本地已经下载这个bundle
            var localHighestVersion = LocalBundleManager.getHighestVersion(bundleName)
            // 本地版本校验不通过, 删除后重新下载
            if (!LocalBundleManager.checkSourceRnVersion(bundleName, localHighestVersion)) {
                LogUtils.fi(TAG, "load, delete bundle & updateLocalMeta")
                // Deletion comes first and updateLocalMeta runs after it, so local meta is
                // refreshed before loadTask starts.
                BundleCleaner.deleteBundle(bundleName, localHighestVersion)
                LocalBundleManager.updateLocalMeta()
                loadTask(bundleName, callback = weakCallback)
                return
            }
            // 验证hbc是否存在
            val metaModel = MetaParser.getBundleListResult(bundleName, localHighestVersion, true)
            // The meta is re-read from disk for the highest version, and the same object is
            // returned to the caller on success.
            if (checkHbc(metaModel)) {
                LogUtils.fi(TAG, "load, hbc verify success. $bundleName")
                // Use time is recorded only when the local copy is actually served, not on any
                // reload path.
                BundleCleaner.recordUseTime(bundleName, localHighestVersion)
                // If the callback has been garbage-collected, get() is null and the result is
                // dropped without error.
                weakCallback.get()?.result {
                    code = GetBundleStatus.Success.code
                    message = "获取本地${bundleName}包"
                    data = metaModel
                }
            } else {
                LogUtils.fe(TAG, "load, 验证hbc失败, 删除本地bundle，重新请求")
                BundleCleaner.deleteBundle(bundleName, localHighestVersion)
                LocalBundleManager.updateLocalMeta()
                loadTask(bundleName, callback = weakCallback)
            }
        }else{
            // Any other params subtype is rejected instead of being ignored silently.
            throw IllegalArgumentException("Invalid params type for BaseOrCommonBundleParams")
        }
    }
}
