/*
 * Holds loaded bundles in a process-wide in-memory map keyed by bundle name, so a later lookup can
 * reuse a bundle instead of loading it again; caching, deleting and getting all ignore empty names
 * and log whether the map held the entry.
 */
package com.draberio.bundle.manager.core.loader.storage

import com.draberio.bundle.manager.model.SingleBundle
import com.draberio.bundle.manager.util.LogUtils

object SingleDataStore {

    /**
     * Holds at most one bundle per name, so caching a name again replaces the earlier version:
     * caching a@2 after a@1 leaves only a@2.
     */
    private val bundleCache = LinkedHashMap<String, SingleBundle>()

    fun cacheSingleBundle(bundle: SingleBundle) {
        val bundleName = bundle.bundleName
        if (bundleName.isNotEmpty()) {
            LogUtils.fi("SingleDataStore", "cacheSingleBundle, $bundleName@${bundle.bundleVersion}已缓存到内存中")
            bundleCache[bundleName] = bundle
        } else {
            LogUtils.fe("SingleDataStore", "cacheSingleBundle, bundleName是空. 不需要缓存")
        }
    }

    fun deleteSingleBundle(bundleName: String) {
        if (bundleName.isNotEmpty() && bundleCache.containsKey(bundleName)) {
            LogUtils.fi("SingleDataStore", "deleteSingleBundle, $bundleName 已从内存中删除")
            bundleCache.remove(bundleName)
        } else {
            LogUtils.fe("SingleDataStore", "deleteSingleBundle, bundleName是${bundleName},内存没有. 不需要删除")
        }
    }

    /**
     * Returns null both for an empty name and for a name that was never cached or was already
     * deleted.
     */
    fun getSingleBundle(bundleName: String): SingleBundle? {
        if (bundleName.isNotEmpty() && bundleCache.containsKey(bundleName)) {
            LogUtils.fi("SingleDataStore", "getSingleBundle, $bundleName 已从内存中获取")
            return bundleCache[bundleName]
        } else {
            LogUtils.fe("SingleDataStore", "getSingleBundle, $bundleName,内存没有")
            return null
        }
    }
}
