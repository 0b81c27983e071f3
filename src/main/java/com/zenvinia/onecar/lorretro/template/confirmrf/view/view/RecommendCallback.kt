/*
 * Submits a recommendation for the brand's product category through the platform view model, using
 * the folder view's context, with 0 when isUp is true and 1 otherwise.
 */
package com.zenvinia.onecar.lorretro.template.confirmrf.view.view

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

class RecommendCallback(private val view: KFRefactorEstimateMixingCarListView,private val folderView: KFRefactorEstimateMixingFolderView) : Function2<Boolean, CarBrand, Unit> {

    override fun invoke(isUp: Boolean, carBrand: CarBrand) {
        if (isUp) {
            view.platformViewModel?.submitRecommend(folderView.context,
    carBrand.productCategory, 0)
        } else {
            view.platformViewModel?.submitRecommend(folderView.context,
    carBrand.productCategory, 1)
        }
    }

}
