/*
 * Keeps tab state in a process-wide singleton, so the traffic id and position outlive a single
 * binding of the tab view, which reads and clears them.
 */
package com.zenvinia.onecar.lorretro.component.formaddress.tab.store

object KfHomeDiversionDataStore {

    /**
     * 预估跳转链接
     */
    var estimateLinkUrl: String = ""

    /**
     * 选中的tab位置
     */
    var selectTabPosition: Int = 0

    /**
     * 货种标识
     */
    var kfTrafficId: String = KF_TRAFFICID

    /**
     * 默认货种
     */
    const val KF_TRAFFICID = "default"

    /**
     * 参数标识，货种
     */
    const val PARAM_KF_TRAFFIC_ID = "kf_traffic_id"

    /**
     * 清除预估跳转链接
     */
    fun clearEstimateLinkUrl() {
        estimateLinkUrl = ""
    }

    /**
     * 清除货种标识
     */
    fun clearKfTrafficId() {
        // This clears to an empty string, not to KF_TRAFFICID.
        kfTrafficId = ""
    }


    /**
     * 清除选中tab位置
     */
    fun clearSelectTabPosition() {
        selectTabPosition = 0
    }


}
