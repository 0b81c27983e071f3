/*
 * Keeps the set of locked bundles in one key-value store keyed by bundle name, mirrored in an
 * in-memory list. Each stored value is the locked version, or the version and build number joined
 * by @. Readers fill the list from storage when it is empty. Every write goes to storage first and
 * then to the list, so the two stay aligned as long as all changes go through this object.
 */
package com.draberio.bundle.manager.env.lock

import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.DRNLockBundleModel
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.clearSp
import com.draberio.bundle.manager.util.commitSpString
import com.draberio.bundle.manager.util.containsKey
import com.draberio.bundle.manager.util.getLockVersions
import com.draberio.bundle.manager.util.getSpAllData
import com.draberio.bundle.manager.util.getSpString
import com.draberio.bundle.manager.util.removeSpKey

/** 锁定bundle工具类 */
object LockBundleSp{
    private const val LOCK_VERSION_SP = "sp_drn_bundle_debug_lock"
    // 已锁定 bundle列表，在各个方法中同步内存和key-value文件
    private var lockedBundles = mutableListOf<DRNLockBundleModel>()

    /**
     * 获取sp下全部数据
     */
    fun getAllLockData(): MutableList<DRNLockBundleModel> {
        // An empty list is the signal to reload, so when nothing is locked each call reads storage
        // again. The list returned is the cached one itself, so a caller that changes it also
        // changes the cache.
        if (lockedBundles.isEmpty()) {
            val allData = DRNBundleManager.context.getSpAllData(LOCK_VERSION_SP)
            for ((bundleName, value) in allData) {
                val list = getLockVersions(value.toString())
                if (!list.isNullOrEmpty()) {
                    // The first element is the version. A second element that does not parse as a
                    // Long gives a null build, which counts as not build-locked. Values that give
                    // no elements are skipped.
                    val model = if (list.size > 1) {
                        createLockModel(bundleName, list[0], list[1].toLongOrNull())
                    } else {
                        createLockModel(bundleName, list[0], null)
                    }
                    lockedBundles.add(model)
                }
            }
        }
        return lockedBundles
    }



    /**
     * 获取sp中的值
     */
    fun getValue(key: String): String {
        // Reads storage directly and does not use the cache; a missing key or a null result gives
        // an empty string.
        return DRNBundleManager.context.getSpString(LOCK_VERSION_SP, key,"") ?: ""
    }

    /**
     * 通过bundle名称获取bundle版本
     */
    fun getBundleVersion(name: String): String {
        if (lockedBundles.isEmpty()) {
            getAllLockData()
        }
        return lockedBundles.find { it.name == name }?.version ?: ""
    }

    /**
     * 是否已锁定bundle
     */
    fun hasKey(key: String): Boolean {
        return DRNBundleManager.context.containsKey(LOCK_VERSION_SP, key)
    }

    /**
     * 判断某个bundle是否已经锁定build版本号
     */
    fun isLockBuild(bundleName: String): Boolean{
        if(lockedBundles.isEmpty()){
            getAllLockData()
        }
        // Only entries with a non-null frozenBuild count, so a bundle locked by version alone
        // returns false.
        return lockedBundles.find { it.name == bundleName && it.frozenBuild != null } != null
    }

    /**
     * 锁定bundle
     */
    fun lockBundle(bundleName: String, bundleVersion: String, buildVersion: Long? = null) {
        // For example, version 1.2.0 with build 35 is stored as 1.2.0@35, and without a build it
        // is stored as 1.2.0.
        val sValue = if(buildVersion == null) bundleVersion else "$bundleVersion@$buildVersion"
        DRNBundleManager.context.commitSpString(LOCK_VERSION_SP, bundleName, sValue) // 统一用sp存储锁定bundle数据
        // The load runs after the write, so a cold cache already holds the new entry, which the
        // filter below then replaces.
        if(lockedBundles.isEmpty()){
            getAllLockData()
        }
        lockedBundles = lockedBundles.filter{it.name != bundleName}.toMutableList() // 如果之前已锁定同 bundle 不同 version 版本，需要先移除后再添加
        lockedBundles.add(createLockModel(bundleName, bundleVersion, buildVersion)) // 保存到内存中
    }

    /**
     * 解锁bundle的版本和构建版本号
     */
    fun unlockBundle(bundleName: String) {
        DRNBundleManager.context.removeSpKey(LOCK_VERSION_SP, bundleName)
        // If the cache was never loaded, filtering leaves it empty, and the next read fills it
        // from storage.
        lockedBundles = lockedBundles.filter{it.name != bundleName}.toMutableList()
    }

    /**
     * 单独解锁bundle的构建版本号
     */
    fun unlockBuild(bundleName: String) {
        val context = DRNBundleManager.context
        // 取出 bundle 原本的锁定的version的值
        if (DRNBundleManager.context.containsKey(LOCK_VERSION_SP,bundleName)) {
            val value = context.getSpString(LOCK_VERSION_SP,bundleName)
            LogUtils.fi("unlockBuild, sp中 $bundleName 的value = $value")
            val list = getLockVersions(value)
            if(!list.isNullOrEmpty()){
                // Rewrites the value with only the version part and drops the build number; the
                // matching cached model keeps its version with frozenBuild cleared.
                context.commitSpString(LOCK_VERSION_SP, bundleName, list[0])
                // 更新内存列表中的数据
                lockedBundles.forEach {
                    if(it.name == bundleName){
                        it.frozenBuild = null
                    }
                }
                LogUtils.fi("unlockBuild, $bundleName 解锁buildVersion完成")
            }
        } else {
            LogUtils.fe("unlockBuild, sp中没有$bundleName 无需解锁")
        }
    }

    /**
     * 创建锁定 bundle 对象
     */
    private fun createLockModel(name: String, version: String, buildVersion: Long?): DRNLockBundleModel {
        val model = DRNLockBundleModel()
        model.name = name
        model.version = version
        buildVersion?.let {
            model.frozenBuild = buildVersion
        }
        return model
    }

    /**
     * 清空全部的锁定bundle
     */
    fun clearAll() {
        DRNBundleManager.context.clearSp(LOCK_VERSION_SP)
        lockedBundles.clear()
    }
}
