package com.zenvinia.onecar.lorretro.template.home

/**
 * Adds component refresh to IHomeView; reqBizParams may be omitted.
 */
interface IBronzeDoorHomeView: IHomeView {
    /**
     * 铜门 组件刷新接口
     */
    fun refreshBDComponent(
        componentNames: Array<String>,
        reqBizParams: Map<String, Any?>? = null,
    )

    /**
     * true makes the panel's content top transparent (a dynamic card rendered), false restores the
     * plain panel background.
     */
    fun setKfPanelOffsetBackground(b: Boolean?)

    /**
     * Shows bgUrl as the home background; null or empty clears it.
     */
    fun setEmotionBackground(bgUrl: String?)
}
