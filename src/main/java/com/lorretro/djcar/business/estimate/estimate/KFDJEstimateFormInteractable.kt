/*
 * Calls the parent makes on the estimate form: bind estimate data, build order parameters, show
 * loading, failure or closed-city states, and set the car list's bottom margin.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QUInteractable
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEstimateFormInteractable : QUInteractable,
    KFPanelItemDataDelegate {
    fun bindData(data: EstimatePriceModel.DataInfo?)
    fun getFromParams(): Map<String, Any?>//组装下单参数
    //显示失败
    fun showLoadingFail(errorMsg: String?, callback: (() -> Unit))
    //显示加载中
    fun showLoading()
    // 显示非服务城市
    fun showCloseCity(errorMsg: String?, errorImg: String?)
    fun updateCarListBottomMargin(bottomMargin:Int)
}
