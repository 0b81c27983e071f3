/*
 * Shows an exhibition panel whose resource key is built from the fixed code 1020 and the current
 * order type.
 */
package com.zenvinia.onecar.lorretro.component.panelpage.presenter

import com.zenvinia.onecar.business.car.CarOrderHelper
import com.zenvinia.onecar.lorretro.component.misoperation.LorreTroResourceConstant
import com.zenvinia.onecar.lorretro.component.xpanel.exhibition.BaseExhibitionPresenter
import com.zenvinia.sdk.app.BusinessContext

class CanceledPanelPagePresenter(bizCtx: BusinessContext) : BaseExhibitionPresenter(bizCtx) {

    private val businessContext = bizCtx

    /**
     * The order type is read on each call, so the key follows the order type at that moment.
     */
    override fun getResourcesName(): String {
        return LorreTroResourceConstant.getXpanelKey(1020, CarOrderHelper.getOrderType())
    }
}
