/*
 * Handles a confirm from the fold dialog: the chosen partner goes to the platform view model and
 * the title, then a full list-and-title refresh is posted to the recycler.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarPartner

class CarPartnerFoldConfirmCallback(private val view: KFRefactorEstimateMixingCarListView) : Function1<CarPartner, Unit> {

    override fun invoke(carPartner: CarPartner) {
        view.run {
            platformViewModel?.setPartnerFoldConfirm(carPartner)
            titleView.updateCpTitle(carPartner)
            mRecyclerView.post { KFRefactorEstimateMixingCarListView.refreshCarsAndTitle(this) }
        }
    }

}
