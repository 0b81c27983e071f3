/*
 * Routing node of the estimate form: every Routing call is passed straight to the interactor,
 * which owns the presenter and its data. It declares one function url key, for resending an order,
 * and reads fromParams from the interactor on each access.
 */
package com.lorretro.djcar.business.estimate.estimate

import androidx.annotation.Keep
import com.didi.bird.base.QUBuilder
import com.didi.bird.base.QURouter
import com.lorretro.djcar.business.estimate.page.model.EstimatePriceModel
import com.lorretro.pubmodule.panel.PanelItemModel

@Keep
class KFDJEstimateFormRouter(
    interactor: KFDJEstimateFormInteractable,
    childBuilders: List<Class<out QUBuilder<*, *, *>>>,
    dependency: KFDJEstimateFormDependency
) : QURouter<KFDJEstimateFormInteractable>(interactor, childBuilders,dependency),
    KFDJEstimateFormRoutable, KFDJEstimateFormRouting {


    override fun functionUrls(): List<String> {
        return listOf("bird_call_param_key_resend_order")
    }

    /**
     * Custom getter, so no copy is held here and the interactor's current params are returned each
     * time.
     */
    override val fromParams: Map<String, Any?>?
        get() = interactor.getFromParams()

    override fun didLoad() {
        super.didLoad()
    }

    override fun didUnload() {
        super.didUnload()
    }

    override fun showLoading() {
        interactor.showLoading()
    }

    override fun showLoadingFail(errorMsg: String?, callback: () -> Unit) {
        interactor.showLoadingFail(errorMsg, callback)
    }

    override fun showCloseCity(errorMsg: String?, errorImg: String?) {
        interactor.showCloseCity(errorMsg, errorImg)
    }

    override fun updateCarListBottomMargin(bottomMargin: Int) {
        interactor.updateCarListBottomMargin(bottomMargin)
    }

    override fun bindData(data: EstimatePriceModel.DataInfo?) {
        return interactor.bindData(data)
    }

    override fun achieveMultiItemModel(): java.util.ArrayList<PanelItemModel>? {
        return interactor.achieveMultiItemModel()
    }


}
