/*
 * Keeps three global settings in memory, per-bundle render timeouts, CDN backup host lists and the
 * batch query size, and loads each from the "sp_drn_bundle_global_config" preferences on first
 * read. handle() fetches the remote config on an IO coroutine. It replaces the cached timeout and
 * CDN values and the sub-package rule URL, then writes them back to preferences. Timeout and CDN
 * reads use double-checked locking on this instance, and handle() takes the same lock for its
 * writes. handle() only stores the batch size and leaves the in-memory value as it is.
 */
package com.draberio.bundle.manager.core

import com.didi.drn.download.pkg.utils.exceptionHandler
import com.draberio.bundle.manager.DRNBundleManager
import com.draberio.bundle.manager.model.RenderTimeout
import com.draberio.bundle.manager.repo.BundleRepo
import com.draberio.bundle.manager.util.LogUtils
import com.draberio.bundle.manager.util.commitSpInt
import com.draberio.bundle.manager.util.commitSpLong
import com.draberio.bundle.manager.util.commitSpString
import com.draberio.bundle.manager.util.getSpInt
import com.draberio.bundle.manager.util.getSpLong
import com.draberio.bundle.manager.util.getSpString
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class GlobalConfigHandler {

    val TAG = "GlobalConfigHandler"

    /**
     * Null until first read; handle() may set it back to null when the response has no timeout
     * data, so the next getTimeoutConfig reloads from preferences.
     */
    private var renderTimeout: RenderTimeout? = null

    /**
     * Empty until handle() succeeds, and also when the response has no URL.
     */
    var subPackageRuleUrl: String = ""
        private set

    /**
     * 获取渲染超时配置
     *
     * @param bundleName
     * @return 超时时间，单位ms
     */
    fun getTimeoutConfig(bundleName: String): Int {
        // 除了第一个调用，其余调用走内存
        if (renderTimeout == null) {
            LogUtils.fi(TAG, "getTimeoutConfig, from local")
            // Re-checks inside the lock so concurrent first callers load once; an empty or
            // unparsable stored value leaves the field null, so a later call tries again.
            synchronized(this) { if (renderTimeout == null) renderTimeout = getTimeoutConfigFromSp() }
        }
        var bundleTimeout = renderTimeout?.let {
            it.bundles?.find { bundle -> bundle.bundleName == bundleName }
        }

        // Falls back to 5000 ms when no config exists or the bundle is not listed, e.g. a config
        // listing only "a" gives 5000 for "b".
        val timeout = bundleTimeout?.value ?: 5000
        LogUtils.fi(TAG, "getTimeoutConfig, bundleName = $bundleName, timeout = $timeout")
        return timeout
    }

    private fun getTimeoutConfigFromSp(): RenderTimeout? {
        // Returning null leaves the cache empty, so later calls retry once the context is ready.
        if (!DRNBundleManager.checkContextInitialized()) {
            LogUtils.fe("getTimeoutConfigFromSp", "context is not initialized")
            return null
        }
        val spString = DRNBundleManager.context.getSpString(
            "sp_drn_bundle_global_config", "timeout_config_data", ""
        )
        if (spString.isNullOrEmpty()) {
            return null
        }
        return try {
            Gson().fromJson(spString, RenderTimeout::class.java)
        } catch (e: Exception) {
            LogUtils.fe("getTimeoutConfigFromSp", "e = ${e.message}")
            null
        }
    }

    private fun isNeedUpdateSp(remoteVersion: Long): Boolean {
        val localVersion = DRNBundleManager.context.getSpLong(
            "sp_drn_bundle_global_config", "timeout_config_version", 0L
        )
        // The version is the modifyTime saved with the data, and a stored 0 means nothing was
        // saved, so any remote value triggers a save; otherwise local 100 with remote 100 skips
        // the save and remote 120 saves.
        return localVersion == 0L || remoteVersion != localVersion
    }

    private fun saveTimeoutConfigToSp(timeout: RenderTimeout) {
        val json = Gson().toJson(timeout)
        // Version and data are written in two separate commits, with the version first.
        DRNBundleManager.context.commitSpLong(
            "sp_drn_bundle_global_config", "timeout_config_version", timeout.modifyTime
        )
        DRNBundleManager.context.commitSpString("sp_drn_bundle_global_config", "timeout_config_data", json)
        LogUtils.fi("saveTimeoutConfig", "save timeout config success")
    }


    /**
     * Maps a main host name to its backup host list.
     */
    private var cdnBackup : Map<String, List<String>>? = null

    /**
     * 获取cdn地址
     *
     * @param mainHostName 主域名
     */
    fun getCdnBackup(mainHostName: String): List<String>? {
        // An empty name returns before any preferences read.
        if (mainHostName.isEmpty()) {
            return null
        }
        if (cdnBackup == null) {
            synchronized(this) { if (cdnBackup == null) cdnBackup = getCdnBackupFromSp() }
        }
        return cdnBackup?.get(mainHostName)
    }

    private fun getCdnBackupFromSp(): Map<String, List<String>>? {
        val spString = DRNBundleManager.context.getSpString("sp_drn_bundle_global_config", "cdn_backup", "")
        if (spString.isNullOrEmpty()) {
            return null
        }
        return try {
            val type = object : TypeToken<Map<String, List<String>>>() {}.type
            Gson().fromJson<Map<String, List<String>>>(spString, type)
        } catch (e: Exception) {
            LogUtils.fe(TAG, "getCdnBackupFromSp, e = ${e.message}")
            null
        }
    }

    /**
     * Null stores an empty string, which getCdnBackupFromSp reads back as null.
     */
    private fun saveCdnBackupToSp(map: Map<String, List<String>>?) {
        if (map == null) {
            DRNBundleManager.context.commitSpString("sp_drn_bundle_global_config", "cdn_backup", "")
        } else {
            try {
                val json = Gson().toJson(map)
                DRNBundleManager.context.commitSpString("sp_drn_bundle_global_config", "cdn_backup", json)
            } catch (e: Exception) {
                LogUtils.fe(TAG, "saveCdnBackupToSp, e = ${e.message}")
            }
        }
    }


    /**
     * 0 means not yet loaded.
     */
    private var batchQueryNum: Int = 0

    /**
     * 获取批量查询批包时，单批次的包数
     */
    fun getBatchQueryNum(): Int {
        if (batchQueryNum == 0) {
            // Preferences are read only while the field is 0, and an unset value (0) becomes the
            // default 5.
            batchQueryNum = DRNBundleManager.context.getSpInt("sp_drn_bundle_global_config",
                "batch_query_num", 0
            )
            if (batchQueryNum == 0) {
                batchQueryNum = 5
            }
            LogUtils.fi("GlobalConfigHandler", "getBatchQueryNum, from local = $batchQueryNum")
        }
        // Enforces a minimum of 5, so a stored 3 returns 5.
        if (batchQueryNum < 5) {
            batchQueryNum = 5
        }
        LogUtils.fi("GlobalConfigHandler", "getBatchQueryNum, batchQueryNum = $batchQueryNum")
        return batchQueryNum
    }

    private fun saveBatchQueryNumToSp(queryNum: Int) {
        DRNBundleManager.context.commitSpInt("sp_drn_bundle_global_config", "batch_query_num", queryNum)
    }

    /**
     * 请求、保存全局配置
     */
    fun handle() {
        LogUtils.fi("GlobalConfigHandler", "start handle global config")
        // Returns at once, and uncaught errors in the coroutine go to exceptionHandler.
        GlobalScope.launch(Dispatchers.IO + exceptionHandler) {
            val response = BundleRepo().requestGlobalConfig()
            LogUtils.fi("GlobalConfig接口, response = $response")
            if (response?.errno == 0) {
                val data = response.data
                // Uses the lock the lazy loaders use, so a replaced value is not overwritten by a
                // concurrent preferences load.
                synchronized(this@GlobalConfigHandler) { renderTimeout = data?.renderTimeout }
                val queryNum = data?.batchQueryNum ?: 0
                synchronized(this@GlobalConfigHandler) { cdnBackup = data?.cdnBackup }
                subPackageRuleUrl = data?.subPackageRuleUrl ?: ""

                // Saves 0 when the response lacks the field, which getBatchQueryNum later reads as
                // 5.
                saveBatchQueryNumToSp(queryNum)

                // 更新全局超时配置
                val remoteVersion: Long = renderTimeout?.modifyTime ?: 0L
                if (isNeedUpdateSp(remoteVersion)) {
                    // need update
                    LogUtils.fi(TAG, "need update local config")
                    // With no remote timeout config the version check sees 0, but nothing is saved
                    // here, so the stored config stays.
                    renderTimeout?.let {
                        saveTimeoutConfigToSp(it)
                    }
                }else {
                    LogUtils.fi(TAG, "local version is same, no need update")
                }

                // 更新cdn备份路径
                saveCdnBackupToSp(cdnBackup)
            }else {
                LogUtils.fe(TAG, "request global config failed, response: $response")
            }
        }

    }
}
