/*
 * Keeps the process-wide protection configuration. init stores the host's Protection.Config and
 * context, loads the last JSON configuration from the cache, indexes its downgrade entries by
 * module name and registers Apollo listeners. Each Apollo cache load or toggle change runs
 * syncApollo. syncApollo reads the toggle experiment's "config" parameter, writes it to the cache
 * when it differs from the cached copy, and applies only turn-off and downgrade-on changes to the
 * entries already in memory. The query methods read either the host config or the in-memory data,
 * so init must run first.
 */
package com.didi.soda.protection.config

import android.content.Context
import android.text.TextUtils
import com.didi.soda.protection.Protection
import com.didi.soda.protection.cache.CacheManager
import com.didi.soda.protection.log.PLogger
import com.didi.soda.protection.util.JsonUtils
import com.didi.soda.protection.util.Util
import com.didichuxing.apollo.sdk.Apollo
import com.didichuxing.apollo.sdk.observer.OnCacheLoadedListener
import com.didichuxing.apollo.sdk.observer.OnToggleStateChangeListener
import java.util.concurrent.ConcurrentHashMap

class ConfigManager {

    /**
     * Set only by init; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var config: Protection.Config

    private lateinit var context: Context

    /**
     * Replaced from the cache only in init; syncApollo changes its downgrade entries in place but
     * never swaps it for the fetched data.
     */
    private var configData = ConfigData.createDefaultData()

    /**
     * Holds the same DowngradeData objects as configData.dgConfig.downgradeList, so changing an
     * entry here also changes configData. When module names repeat, the later list entry wins.
     * Filled only in init, so a module that first appears in a fetched config is added at the next
     * init, when the updated cache is read.
     */
    private val downgradeMap = ConcurrentHashMap<String, DowngradeData>()

    /**
     * Copies the Apollo toggle's allow state on each sync and stays true until the first sync.
     */
    var isAllow = true

    companion object {
        private const val TAG = "ConfigManager"

        /**
         * Created on first call; the default synchronized lazy mode yields one instance even when
         * the first calls overlap.
         */
        fun getInstance() = SingleInstance.instance

        private fun getApolloKey(): String {
            // 当前构建渠道为 china
            if ("china" == "global") {
                return "sailing_rlab_crash_protection"  // 海外包阿波罗key
            }
            return "crash_protection"   // 中国包阿波罗key
        }
    }

    private object SingleInstance {
        val instance by lazy { ConfigManager() }
    }

    fun init(context: Context, config: Protection.Config) {
        PLogger.debug(TAG, "init")
        this@ConfigManager.context = context
        this@ConfigManager.config = config
        PLogger.info(TAG, "protect_tag 当前阿波罗key: ${getApolloKey()}")

        try {

            // When the cached string is empty or fromJson returns null, configData keeps its
            // defaults.
            val configDataStr = CacheManager.getInstance().getString("config", "")
            val cacheConfigData = JsonUtils.fromJson(configDataStr, ConfigData::class.java)
            if (cacheConfigData != null) {
                configData = cacheConfigData
            }
            configData.dgConfig.downgradeList.forEach {
                downgradeMap[it.moduleName] = it
            }
            // Both listeners lead to syncApollo, which holds the manager's lock, so overlapping
            // callbacks run one after another.
            Apollo.addCacheLoadedListener(object : OnCacheLoadedListener {
                override fun onCacheAlreadyLoaded() {
                    PLogger.debug(TAG, "protect_tag Apollo cache loaded")
                    syncApollo()
                }
            })

            Apollo.addToggleStateChangeListener(object : OnToggleStateChangeListener {
                override fun onStateChanged() {
                    PLogger.debug(TAG, "protect_tag Apollo toggle state changed")
                    syncApollo()
                }
            })

        } catch (t: Throwable) {
        }
    }

    private fun syncApollo() {
        synchronized(this@ConfigManager) {
            try {
                // isAllow is recorded before the early return, so a disallowed toggle still
                // updates it.
                isAllow = Apollo.getToggle((getApolloKey())).allow()
                if (!Apollo.getToggle((getApolloKey())).allow()) {
                    PLogger.info(TAG, "protect_tag not allow")
                    return
                }
                PLogger.debug(TAG, "syncApollo...")
                val tog = Apollo.getToggle((getApolloKey()))
                val toggleContext = tog.experiment
                val configDataStr = toggleContext.getParam("config", "")
                PLogger.debug(TAG, "protect_tag 阿波罗config配置：$configDataStr")
                if (TextUtils.isEmpty(configDataStr)) {
                    PLogger.error(TAG, "syncApollo null")
                    return
                }
                val newConfigData = JsonUtils.fromJson(configDataStr, ConfigData::class.java)
                if (newConfigData == null) {
                    PLogger.error(TAG, "sync newConfigData null")
                    return
                }
                // Compared with the cached copy rather than configData, because configData is not
                // replaced here; a changed fetch is written once, and later identical fetches stop
                // at the equality check.
                val storedConfigData = JsonUtils.fromJson(CacheManager.getInstance().getString("config", ""), ConfigData::class.java)
                    ?: ConfigData.createDefaultData()
                if (newConfigData == storedConfigData) {
                    PLogger.debug(TAG, "newConfigData no changed")
                    return
                }
                // The raw fetched string is cached, so the next init parses exactly this
                // configuration.
                CacheManager.getInstance().putString("config", configDataStr)
                PLogger.debug(TAG, "newConfigData changed update cache: $configDataStr")
                // 总开关是否改变, 引起本地修改toggle状态
                if (configData.dgConfig.isToggle() && !newConfigData.dgConfig.isToggle()) {
                    PLogger.debug(TAG, "dgConfig toggle off")
                    configData.dgConfig.toggle = 0
                }
                // downgradeList是否改变, 引起本地修改downgrade状态
                newConfigData.dgConfig.downgradeList.forEach {
                    val downgradeData = downgradeMap[it.moduleName]
                    if (downgradeData != null) {
                        if (downgradeData.isToggle() && !it.isToggle()) {
                            PLogger.debug(TAG, "${it.moduleName} toggle: ${it.isToggle()}")
                            downgradeData.toggle = 0
                        }
                        if (!downgradeData.isDowngrade() && it.isDowngrade()) {
                            PLogger.debug(TAG, "${it.moduleName}  dg: ${it.isDowngrade()}")
                            downgradeData.dg = DowngradeData.DOWNGRADE_ON
                        }
                    }
                }
            } catch (t: Throwable) {
            }
        }
    }

    fun hasUI() = config.hasUI

    fun getUIConfig() = config.uiConfig

    fun appVersion(): String = config.appVersion ?: ""

    fun getSmConfig(): SafeModeConfigData {
        return configData.smConfig
    }

    fun getDgConfig(): DowngradeConfigData {
        return configData.dgConfig
    }

    fun getExcludeFiles(): List<String>? {
        return config.excludeFiles
    }

    fun getExcludeDirs(): List<String>? {
        return config.excludeDirs
    }

    /**
     * A module without an entry counts as not downgraded.
     */
    fun isModuleDg(moduleName: String): Boolean {
        val downgradeData = downgradeMap[moduleName] ?: return false
        return downgradeData.isDowngrade()
    }

    /**
     * A module without an entry counts as enabled.
     */
    fun isModuleEnabled(moduleName: String): Boolean {
        val downgradeData = downgradeMap[moduleName] ?: return true
        return downgradeData.isToggle()
    }

    fun isIntercept() = config.isIntercept

    /**
     * Joins the package name and the UI config's process name with a colon; needs init to have set
     * context.
     */
    fun getProtectionProcess() = "${Util.packageName(context)}:${getUIConfig()?.protectionProcessName}"

    fun getKpConfig() = configData.kpConfig

}
