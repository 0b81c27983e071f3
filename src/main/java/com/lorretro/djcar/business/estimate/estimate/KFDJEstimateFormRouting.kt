/*
 * Contract the parent uses to drive the estimate form: switch its loading, failure and closed-city
 * states, bind estimate data, adjust the car list's bottom margin and supply panel item models.
 */
package com.lorretro.djcar.business.estimate.estimate

import com.didi.bird.base.QURouting
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.pubmodule.panel.KFPanelItemDataDelegate

interface KFDJEstimateFormRouting: QURouting, KFPanelItemDataDelegate {

    val fromParams: Map<String, Any?>?

    fun showLoading()

    fun showLoadingFail(errorMsg: String?, callback: () -> Unit)

    fun showCloseCity(errorMsg: String?, errorImg: String?)

    fun updateCarListBottomMargin(bottomMargin: Int)

    fun bindData(data: EstimatePriceModel.DataInfo?)
}
