/*
 * Forwards a price click on a car brand to the platform view model's component action as an
 * OnEstimatePriceClick; nothing happens while either of them is null.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand
import com.zenvinia.onecar.lorretro.template.confirmrf.action.KFRefactorPlatformCompAction

class EstimatePriceClickCallback(private val view: KFRefactorEstimateMixingCarListView) : Function1<CarBrand, Unit> {

    override fun invoke(carBrand: CarBrand) {
        view.platformViewModel?.mComponentAction?.invoke(KFRefactorPlatformCompAction.OnEstimatePriceClick(carBrand))
    }

}
