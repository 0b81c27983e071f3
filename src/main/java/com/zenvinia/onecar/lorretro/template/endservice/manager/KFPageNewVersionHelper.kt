/*
 * Reports whether the stored current order asks for the new pay-finish page style; a null order
 * gives false.
 */
package com.zenvinia.onecar.lorretro.template.endservice.manager

import com.zenvinia.travel.psnger.model.response.CarOrder
import com.zenvinia.travel.psnger.store.DDTravelOrderStore

object KFPageNewVersionHelper {

    /**
     * 是否行程完成页使用新版本样式
     */
    @JvmStatic
    fun isPayFinishPageNewVersion(): Boolean {
        return (DDTravelOrderStore.order as CarOrder?)?.isPayFinishPageNewVersion == true
    }
}
