/*
 * Sets the AdSet SDK's privacy controls so that it may neither read the installed package list nor
 * use phone state.
 */
package com.didichuxing.commercial.adset

import com.kc.openset.config.controller.OSETCustomController

class AdsetCustomController : OSETCustomController() {
    override fun canReadInstalledPackages(): Boolean {
        // 获取应用列表开关，true 允许，false 不允许
        return false
    }

    override fun canUsePhoneState(): Boolean {
        // 获取手机状态开关， true 允许（获取手机信息），false 不允许
        return false
    }
}
