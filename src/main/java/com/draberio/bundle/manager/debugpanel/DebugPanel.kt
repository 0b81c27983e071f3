/*
 * Provides debug operations over the bundle manager: reading and switching the environment,
 * listing local and locked bundles, measuring and deleting bundle folders, and locking or
 * unlocking bundle versions. Each method hands off to the core singletons. When lock state
 * changes, the method then calls BatchProcessor.fetchBatchBundles so bundles are fetched again
 * under the new locks. resetBundleManager chains several of these steps, so a reset also starts a
 * batch fetch through unlockAll.
 */
package com.draberio.bundle.manager.debugpanel

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.core.BundleCleaner
import com.draberio.bundle.manager.core.LocalBundleManager
import com.draberio.bundle.manager.core.batch.BatchProcessor
import com.draberio.bundle.manager.core.batch.MinVersionHelper
import com.draberio.bundle.manager.core.preset.clearPresetBundleStore
import com.draberio.bundle.manager.env.EnvManager
import com.draberio.bundle.manager.env.lock.LockBundleSp
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.model.DrnBundleMeta
import com.draberio.bundle.manager.util.clearAllEnvDRNBundlesFolder
import com.draberio.bundle.manager.util.clearDRNBundlesFolder
import com.draberio.bundle.manager.util.getAllDRNBundleFolderSize
import com.draberio.bundle.manager.util.getSingleBundleFolderSize
import com.draberio.bundle.manager.util.LogUtils

class DebugPanel {

    /**
     * Order matters: unlockAll runs its batch fetch before the stored environment is cleared and
     * before the engine, min-version data and preset store are reset.
     */
    fun resetBundleManager() {
        clearAllEnvDRNBundlesFolder()
        BundleCleaner.clearAllTimeRecord()
        unlockAll()
        EnvManager.clearEnv()
        DRNBundleManager.engine.reset()
        MinVersionHelper.clear()
        clearPresetBundleStore()
    }

    fun getEnv() = if (EnvManager.isProductEnv()) 0 else 1

    /**
     * EnvManager maps any value other than the Dev or Product state to Product.
     */
    fun switchEnv(envState: Int) {
        EnvManager.switchEnv(envState)
    }

    fun getBundleList(): List<DrnBundleMeta> = LocalBundleManager.getLocalBundleMetaList()

    fun getLockBundleList(): List<DRNLockBundleModel> = LockBundleSp.getAllLockData()

    fun setLockBundleState(
        bundleName: String,
        bundleVersion: String,
        isLock: Boolean,
    ): Boolean {
        // An empty name or version returns false and leaves all lock data untouched.
        if (bundleName.isEmpty() || bundleVersion.isEmpty()) {
            LogUtils.fe("DebugPanel, setLockBundleState, bundleName or bundleVersion is empty.")
            return false
        }
        // Read before the lock changes, so the refetch below depends on whether a build lock
        // existed before this call, not after it.
        val isAlreadyLockBuild = LockBundleSp.isLockBuild(bundleName)
        if (isLock) {
            LockBundleSp.lockBundle(bundleName, bundleVersion)
        } else {
            LockBundleSp.unlockBundle(bundleName)
        }

        // 之前有lockBuild，需要重新拉一下包
        if (isAlreadyLockBuild) {
            BatchProcessor.fetchBatchBundles()
        }
        return true
    }

    suspend fun getAllBundlesSize(): Long {
        return DRNBundleManager.context.getAllDRNBundleFolderSize()
    }

    suspend fun getSingleBundleSize(
        bundleName: String,
        bundleVersion: String? = ""
    ): Long? {
        return getSingleBundleFolderSize(bundleName, bundleVersion)
    }

    /**
     * The local meta is refreshed after deletion so getBundleList no longer reports the removed
     * bundle.
     */
    fun deleteBundle(bundleName: String, bundleVersion: String?) {
        BundleCleaner.deleteBundle(bundleName, bundleVersion)
        LocalBundleManager.updateLocalMeta()
    }

    /**
     * Unlike resetBundleManager, this leaves locks, the environment setting, min-version data and
     * the preset store untouched.
     */
    fun clearBundle() {
        clearDRNBundlesFolder()
        BundleCleaner.clearAllTimeRecord()
        DRNBundleManager.engine.reset()
    }

    /**
     * Drops every stored lock, then fetches again so unlocked bundles can move to the versions now
     * served.
     */
    fun unlockAll() {
        LockBundleSp.clearAll()
        BatchProcessor.fetchBatchBundles()
    }

    /**
     * Removes only this bundle's build lock and then starts a batch fetch.
     */
    fun unlockBuild(bundleName: String) {
        LockBundleSp.unlockBuild(bundleName)
        BatchProcessor.fetchBatchBundles()
    }
}
