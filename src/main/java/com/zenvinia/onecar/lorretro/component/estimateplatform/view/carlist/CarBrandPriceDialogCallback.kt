/*
 * Turns a brand chosen in the price dialog into an OnEstimatePriceClick action and passes it to
 * the list view's view model. Nothing happens while that view model or its action handler is null.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import com.zenvinia.onecar.lorretro.component.estimateplatform.action.PlatformCompAction
import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

class CarBrandPriceDialogCallback(private val carListView: EstimateMixingCarListView) : (CarBrand) -> Unit {
    override fun invoke(it: CarBrand) {
        carListView.viewModel?.compAction?.invoke(
            PlatformCompAction.OnEstimatePriceClick(
                it
            )
        )
    }
}
