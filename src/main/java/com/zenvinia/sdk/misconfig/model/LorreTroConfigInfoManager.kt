/*
 * Keeps one in-memory MisConfigInfo, first taken from MisConfigStore, and lets callers replace its
 * oneConf or sidebar guide entry. Each setter calls ensureConfigInfo so a config exists, returns
 * early when the new value equals the current one, and otherwise writes it and dispatches a named
 * event through the store. Only oneConf changes are also handed to the store and saved as JSON.
 */
package com.zenvinia.sdk.misconfig.model

import com.didi.sdk.logging.LoggerFactory
import com.zenvinia.sdk.misconfig.store.MisConfigStore
import com.zenvinia.sdk.sidebar.util.GSonUtil

/**
 * mis 透传业务的设置一套
 *
 */
object LorreTroConfigInfoManager {
    private val logger = LoggerFactory.getLogger("MisConfigManager")

    /**
     * 缓存本地的透传配置，一套
     */
    var misConfigInfo: MisConfigInfo? = MisConfigStore.getInstance().misConfigInfo

    /**
     * 确保mis配置一定有KFlowerDataConfig, 所以有值优先读取本地
     */
    private fun ensureConfigInfo() {
        // The store is asked again before falling back to an empty config with errno 0.
        if (misConfigInfo == null) {
            misConfigInfo = MisConfigStore.getInstance().misConfigInfo
        }
        if (misConfigInfo == null) {
            misConfigInfo = MisConfigInfo().apply {
                errno = 0
                lorreTroData = LorreTroConfigData()
            }
        }
    }

    /**
     * 手动设置 OneConf
     */
    fun setOneConfInfo(confInfo: MisConfigConcreteInfo) {
        logger.debug("setOneConfInfo()")
        ensureConfigInfo()
        // Comparison uses equals, so an equal but distinct object also counts as no change.
        if (misConfigInfo?.lorreTroData?.oneConf == confInfo) {
            return
        }
        logger.info("OneConfInfo update")
        misConfigInfo!!.lorreTroData.oneConf = confInfo

        // save config
        val finalMisConfig = misConfigInfo!!
        val misConfigStore = MisConfigStore.getInstance()
        misConfigStore.setMisConfigInfo(finalMisConfig)

        val json = GSonUtil.jsonFromObject(finalMisConfig)
        logger.info("saveConfig() $json")
        if (!json.isNullOrBlank()) {
            // Saved only when serialization gives non-blank text; a missing cityId is saved as -1,
            // and the event is dispatched either way.
            misConfigStore.saveConfig(json, finalMisConfig.lorreTroData?.oneConf?.cityId ?: -1)
        }
        misConfigStore.dispatchConfigEvent("mis_config_update_oneConf")
    }

    /**
     * 更新侧边栏引导 item 的配置信息
     */
    fun setSidebarGuideInfo(sidebarGuideInfo: LorreTroConfigData.SidebarGuideInfo?) {
        logger.debug("setSidebarGuideInfo()")
        ensureConfigInfo()
        if (misConfigInfo?.lorreTroData?.sidebarGuideInfo == sidebarGuideInfo) {
            return
        }
        logger.info("SidebarInfo update")
        // Unlike oneConf this change stays in memory only; passing null clears the entry.
        misConfigInfo!!.lorreTroData.sidebarGuideInfo = sidebarGuideInfo
        MisConfigStore.getInstance()
            .dispatchConfigEvent("mis_config_update_sidebar")
    }

}
