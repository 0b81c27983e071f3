/*
 * Sends the dialog's outcome to the view model with the brand's product category and the folder
 * view's context. It passes 0 when the dialog was closed by a click and 1 otherwise.
 */
package com.zenvinia.onecar.lorretro.component.estimateplatform.view.carlist

import com.zenvinia.onecar.lorretro.component.estimateplatform.model.CarBrand

/**
 * 推荐车型弹窗的回调，按是否点击关闭提交推荐结果
 */
class RecommendDialogCallback(private val carListView: EstimateMixingCarListView, private val folderView: EstimateMixingFolderView) : (Boolean, CarBrand) -> Unit {
    override fun invoke(is_click_close:Boolean, carBrand: CarBrand) {
        if(is_click_close){
            carListView.viewModel?.submitRecommend(folderView.context, carBrand.productCategory, 0)
        }else{
            carListView.viewModel?.submitRecommend(folderView.context, carBrand.productCategory, 1)
        }
    }
}
