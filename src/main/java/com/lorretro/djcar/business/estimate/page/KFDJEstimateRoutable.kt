/*
 * Display contract used by the estimate interactor: it binds estimate data, switches between
 * loading, failure and closed-city states, exposes form parameters, sends orders, and manages the
 * reset button and the car list margin.
 */
package com.lorretro.djcar.business.estimate.page

import android.view.View
import com.didi.bird.base.QURoutable
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.pubmodule.panel.KFPanelDelegate

interface KFDJEstimateRoutable : QURoutable, KFPanelDelegate {
    //bind data to view
    fun bindData(data: EstimatePriceModel.DataInfo?)

    fun showCloseCity(errorMsg: String?, errorImg: String?)

    fun showLoading()

    fun showLoadingFail(errorMsg: String? = null, callback: () -> Unit)

    fun getFromParams(): Map<String, Any?>?

    //发单
    fun sendOrder(fromParams: HashMap<String, Any>)

    fun setRestClickListener(click: View.OnClickListener)

    //更新地图上车列表Bottom Margin
    fun updateCarListBottomMargin(bottomMargin: Int)
}
