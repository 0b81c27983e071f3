/*
 * View contract the interactor drives: it supplies the card and button views for the panel,
 * renders bound estimate data and loading, failure or closed-city states, and sets the car list's
 * bottom margin.
 */
package com.lorretro.djcar.business.estimate.estimate

import android.view.View
import com.didi.bird.base.QUPresentable
import com.lorretro.djcar.business.estimate.estimate.view.form.KFDJEstimateView
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel

interface KFDJEstimateFormPresentable : QUPresentable<KFDJEstimateFormPresentableListener> {
    fun getEstimateView(): KFDJEstimateView?
    fun getEstimateButtonView(): View?
    fun bindData(data: EstimatePriceModel.DataInfo?)
    //显示失败
    fun showLoadingFail(errorMsg: String?, callback: (() -> Unit))
    //显示加载中
    fun showLoading()
    // 显示非服务城市
    fun showCloseCity(errorMsg: String?, errorImg: String?)
    fun updateCarListBottomMargin(bottomMargin:Int)
}
