package com.didichuxing.commercial.commom

import com.didichuxing.apollo.sdk.Apollo

/**
 * 广告初始化配置工具类
 *
 * Apollo配置说明（kf_disable_commercial_ad_config）：
 *    - disable_ylh_ad=1: 不渲染ylh广告
 *    - disable_adset_ad=1: 不渲染adset广告
 */
object AdSdkInitConfig {

    /**
     * Adset appKey
     */
    const val ADSET_APP_KEY = "YOUR_ADSET_APP_KEY"

    /**
     * 从上次 [getInitPlan] 调用获取的当前 [InitPlan]。
     * 为 null 表示 getInitPlan() 尚未被调用。
     */
    @Volatile
    var currentPlan: InitPlan? = null
        private set

    /**
     * 上次 [getInitPlan] 传入的非空白 userId
     */
    @Volatile
    var adsetUserId: String? = null
        private set

    /**
     * 获取SDK初始化方案
     *
     * @param userIdOverride 非空白时记录为 [adsetUserId]，否则置为 null
     * @return [InitPlan] 初始化方案
     */
    fun getInitPlan(userIdOverride: String? = null): InitPlan {
        // The toggle is read on every call, so each call picks up the current Apollo config.
        val toggle = Apollo.getToggle("kf_disable_commercial_ad_config")
        // Null or blank input clears any earlier value rather than keeping it.
        adsetUserId = userIdOverride?.takeIf { it.isNotBlank() }
        // 解析 Apollo 配置
        val experiment = toggle.experiment
        // A missing param defaults to 0, so with no config both platforms render; only exactly 1
        // disables.
        val disableYlhAd = experiment.getParam("disable_ylh_ad", 0) == 1
        val disableAdsetAd = experiment.getParam("disable_adset_ad", 0) == 1
        // Both flags hold the "disabled" state, which InitPlan.shouldRender inverts. Each call
        // replaces currentPlan, so the last call wins.
        return InitPlan(initGdt = disableYlhAd, initAdset = disableAdsetAd).also {
            currentPlan = it
        }
    }

    /**
     * 该平台广告是否应被渲染。
     * 当 [currentPlan] 为 null（从未调用过 getInitPlan）时，返回 false。
     */
    fun shouldRender(platform: String): Boolean = currentPlan?.shouldRender(platform) ?: false

    /**
     * SDK初始化方案数据类
     * 每个标志为 true 表示对应平台在 Apollo 中被禁用
     */
    data class InitPlan(val initGdt: Boolean, val initAdset: Boolean) {
        /**
         * 该平台广告是否应被渲染
         * @param platform "youlianghui" 或 "adset"
         * @return true=允许渲染，false=跳过
         */
        fun shouldRender(platform: String): Boolean = when (platform) {
            "adset" -> !initAdset
            "youlianghui" -> !initGdt
            else -> true
        }
    }
}
