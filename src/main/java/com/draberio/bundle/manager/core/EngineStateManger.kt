/*
 * Counts how many times each bundle version is in use, in a ConcurrentHashMap keyed by
 * "name@version". Adding or reducing a reference also walks the dependencies recorded in the local
 * bundle meta and adjusts them the same way. A key exists only while its count is at least one,
 * and that is what isBundleRunning checks. reset drops every count at once.
 */
package com.draberio.bundle.manager.core

import com.didichuxing.security.safecollector.WsgSecInfo
import com.draberio.bundle.manager.core.loader.impl.LocalDevBundleLoader
import com.draberio.bundle.manager.util.LogUtils
import java.util.concurrent.ConcurrentHashMap

/**
 * Engine运行状态管理器，按bundle统计引用计数
 */
class EngineStateManger {

    @JvmField
    val referenceCounts = ConcurrentHashMap<String, Int>()

    fun addBundleReference(bundleName: String, bundleVersion: String) {
        val key = "$bundleName@$bundleVersion"
        referenceCounts[key] = (referenceCounts[key] ?: 0) + 1
        LogUtils.fi("EngineStateManger", "addBundleReference: $key, ${referenceCounts[key]}")

        // 处理依赖关系
        val meta = LocalBundleManager.getLocalBundle(bundleName, bundleVersion)
        meta?.dependencies?.forEach {
            addBundleReference(it.bundleName, it.version)
        }
    }

    fun isBundleRunning(bundleName: String, bundleVersion: String): Boolean {
        val key = "$bundleName@$bundleVersion"
        val result = referenceCounts.containsKey(key)
        LogUtils.fi("EngineStateManger", "isBundleRunning: $key, $result")
        return result
    }

    fun reduceBundleReference(bundleName: String, bundleVersion: String) {

        val key = "$bundleName@$bundleVersion"

        // An unknown key returns early, so its dependencies are not reduced either.
        if (!referenceCounts.containsKey(key)) {
            LogUtils.fe("EngineStateManger", "removeBundleReference: 没有${key}")
            return
        }

        val refCount = (referenceCounts[key] ?: 0) - 1
        // A count of 1 drops to 0 and the key is removed rather than stored as 0, so
        // isBundleRunning then returns false.
        if (refCount <= 0) {
            referenceCounts.remove(key)
            LogUtils.fi("EngineStateManger", "removeBundleReference: 没有运行中的$key")
        } else {
            referenceCounts[key] = refCount
            LogUtils.fi("EngineStateManger", "removeBundleReference: $key, ${referenceCounts[key]}")
        }

        // 处理依赖关系
        val meta = LocalBundleManager.getLocalBundle(bundleName, bundleVersion)
        meta?.dependencies?.forEach {
            reduceBundleReference(it.bundleName, it.version)
        }
        // In debug builds a local dev bundle is cleared via clearLocalDevFromSp and deleted after
        // each reduce, whatever count remains.
        if (WsgSecInfo.isDebug()) {
            if (LocalDevBundleLoader.isLocalDevBundle(bundleName)) {

                LocalDevBundleLoader.clearLocalDevFromSp(bundleName)
                BundleCleaner.deleteBundle(bundleName, bundleVersion)
                LocalBundleManager.removeBundle(bundleName, bundleVersion)
            }
        }
    }

    fun reset() {
        referenceCounts.clear()
    }
}
