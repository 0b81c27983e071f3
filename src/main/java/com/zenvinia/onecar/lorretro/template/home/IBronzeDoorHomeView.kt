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
}
