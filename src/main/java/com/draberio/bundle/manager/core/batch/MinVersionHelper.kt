/*
 * Tracks a minimum version for each bundle in an in-memory map mirrored to SharedPreferences, and
 * decides whether a bundle version meets it. init copies the stored entries into the map, so it
 * must run before checkMinVersion or getMinVersion, which read only the map. saveMinVersionToSp
 * updates or removes an entry in both stores, and clear empties both.
 */
package com.draberio.bundle.manager.core.batch

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.commitSpString
import com.draberio.bundle.manager.util.compareVersions
import com.draberio.bundle.manager.util.containsKey
import com.draberio.bundle.manager.util.getSpAllData
import com.draberio.bundle.manager.util.removeSpKey
import com.draberio.bundle.manager.util.LogUtils

internal object MinVersionHelper {

    private val TAG = MinVersionHelper::class.java.simpleName

    private const val MIN_VERSION_SHARED = "sp_drn_bundle_min_version"


    /**
     * Keyed by bundle name; filled by init and saveMinVersionToSp, read by getMinVersion.
     */
    private val minVersionCache = mutableMapOf<String, String>()


    fun init() {
        // Each stored value is turned into a string with toString.
        DRNBundleManager.context.getSpAllData(MIN_VERSION_SHARED).forEach{
            minVersionCache[it.key] = it.value.toString()
        }
    }


    /**
     * 检查是否是可用的最低版本
     */
    fun checkMinVersion(bundleName: String, bundleVersion: String, minVersion: String = ""): Boolean {
        /** 从缓存中获取最低版本*/
        val localMinVersion = getMinVersion(bundleName)
        LogUtils.fi(TAG, "checkMinVersion: $bundleName@$bundleVersion, minVersion: $minVersion, spMinVersion: $localMinVersion")

        // With neither a stored nor a given minimum, every version passes.
        return if (localMinVersion.isEmpty() && minVersion.isEmpty()) {
            true
        }
        /**
        * 1. 取 minVersion 与 spMinVersion 中较大者
        * 2. bundleVersion >= 该版本
        * */
        else compareVersions(
            bundleVersion,
            if (localMinVersion.isNotEmpty() && (minVersion.isEmpty() || compareVersions(localMinVersion, minVersion) >= 0)) {
                // The stored minimum is used when the given one is empty or not higher, e.g.
                // stored 1.2.0 and given 1.1.0 means the bundle must be at least 1.2.0.
                localMinVersion
            } else {
                minVersion
            }
        ) >= 0
    }


    /**
     * 保存最低版本到缓存和SharedPreferences
     */
    fun saveMinVersionToSp(bundleName: String, minVersion: String) {
        // An empty or "0.0.0" minimum counts as no limit, so the entry is removed from both stores
        // instead of saved.
        if (minVersion.isEmpty() || minVersion == "0.0.0") {
            LogUtils.fi(TAG, "saveMinVersionToSp: $bundleName@$minVersion 最小版本为空,移除缓存")
            if (minVersionCache.containsKey(bundleName)) minVersionCache.remove(bundleName)
            if(DRNBundleManager.context.containsKey(MIN_VERSION_SHARED, bundleName)) {
                DRNBundleManager.context.removeSpKey(MIN_VERSION_SHARED, bundleName)
            }
            return
        }
        // Skips the preferences write when the cache already holds this value.
        if (minVersionCache.containsKey(bundleName) && minVersionCache[bundleName] == minVersion) {
            LogUtils.fi(TAG, "saveMinVersionToSp: $bundleName@$minVersion 已经存在")
            return
        }
        minVersionCache[bundleName] = minVersion
        DRNBundleManager.context.commitSpString(MIN_VERSION_SHARED, bundleName, minVersion)
        LogUtils.fi(TAG, "saveMinVersionToSp: $bundleName@$minVersion")
    }


    /**
     * 获取bundle的最低版本
     */
    fun getMinVersion(bundleName: String): String {
        // 尝试从缓存中获取
        val minVersion = if (minVersionCache.containsKey(bundleName)) minVersionCache[bundleName] ?: "" else ""
        LogUtils.fi(TAG, "getMinVersion: $bundleName@$minVersion")
        // Returns an empty string when no entry exists, which checkMinVersion treats as no stored
        // limit.
        return minVersion
    }


    fun clear() {
        minVersionCache.clear()
        DRNBundleManager.context.clearSp(MIN_VERSION_SHARED)

    }
}
