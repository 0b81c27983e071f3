/*
 * Applies a partner confirmed in the partner dialog: it stores the choice in the view model,
 * redraws the partner title, and then refreshes every list item on the next frame.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner

class CarPartnerDialogCallback(private val carListView: EstimateMixingCarListView) : (CarPartner) -> Unit {
    override fun invoke(carPartner: CarPartner) {
        carListView.viewModel?.setPartnerFoldConfirm(carPartner)
        carListView.titleView.updateCpTitle(carPartner = carPartner)
        carListView.updateEstimateUI()
    }
}
